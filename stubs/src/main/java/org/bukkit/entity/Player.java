// Stand-in for the Bukkit API, not the real one: a player of the stand-in server; one who connects again is the same Player. Like a server, it refuses a kick or teleport off its main thread (one that does not hold the server).
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;

/**
 * Records the messages it is sent and keeps its state in plain fields; kick and teleport first
 * check that the caller holds the server's lock.
 */
public class Player extends HumanEntity implements CommandSender {
	private final String name;
	public final Set<String> permissions = new HashSet<>();
	public boolean op;
	public boolean online;
	public final List<String> messages = Collections.synchronizedList(new ArrayList<>());
	private Location location;
	private int level;
	private double health = 20;
	private float saturation = 20;
	private GameMode gameMode = GameMode.SURVIVAL;
	private final PlayerInventory inventory = new PlayerInventory();
	private Inventory openInventory;
	private Scoreboard scoreboard;
	private final Map<PotionEffectType, PotionEffect> effects = Collections.synchronizedMap(new LinkedHashMap<>());

	public Player(String name, Location location) {
		this.name = name;
		this.location = location;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[" + name + "] " + message);
	}

	@Override
	public boolean hasPermission(String permission) {
		return op || permissions.contains(permission);
	}

	public boolean performCommand(String line) {
		return Bukkit.getServer().dispatchCommand(this, line);
	}

	public void kickPlayer(String reason) {
		onMainThread("kick");
		System.out.println("[" + name + "] kicked: " + reason);
		Bukkit.getServer().quit(this, true);
	}

	public synchronized Location getLocation() {
		return location.clone();
	}

	public World getWorld() {
		return getLocation().getWorld();
	}

	/**
	 * Always succeeds and fires no event, where Bukkit may refuse a teleport.
	 */
	public synchronized boolean teleport(Location to) {
		onMainThread("teleport");
		location = to.clone();
		return true;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public double getHealth() {
		return health;
	}

	public void setHealth(double health) {
		this.health = health;
	}

	public void setSaturation(float saturation) {
		this.saturation = saturation;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode mode) {
		gameMode = mode;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	/**
	 * Slot 0 stands for the hand here, where Bukkit uses the held slot.
	 */
	public ItemStack getItemInHand() {
		ItemStack item = inventory.getItem(0);
		return item == null ? new ItemStack(Material.AIR) : item;
	}

	public void setItemInHand(ItemStack item) {
		inventory.setItem(0, item);
	}

	/**
	 * Null until an inventory is opened, where Bukkit returns a view and never null.
	 */
	public Inventory getOpenInventory() {
		return openInventory;
	}

	public void openInventory(Inventory inventory) {
		openInventory = inventory;
	}

	public void closeInventory() {
		openInventory = null;
	}

	/**
	 * Null until set, where Bukkit starts a player on the main scoreboard.
	 */
	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	public void setScoreboard(Scoreboard board) {
		scoreboard = board;
	}

	public void addPotionEffect(PotionEffect effect) {
		effects.put(effect.getType(), effect);
	}

	public void removePotionEffect(PotionEffectType type) {
		effects.remove(type);
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		synchronized (effects) {
			return new ArrayList<>(effects.values());
		}
	}

	public float getSaturation() {
		return saturation;
	}

	private static void onMainThread(String what) {
		if (!Thread.holdsLock(Bukkit.getServer()))
			throw new IllegalStateException("Asynchronous player " + what + "!");
	}

	@Override
	public String toString() {
		return "Player{" + name + "}";
	}
}
