// Stand-in for the server's console, not the real one: each line of input is an action of the console or of one player.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.DisplaySlot;

public class Console {
	private final Server server;

	public Console(Server server) {
		this.server = server;
	}

	/** Starts a server in the folder args[0], with the plugin jars args[1..] copied to its plugins folder. */
	public static void main(String[] args) throws Exception {
		File folder = new File(args[0]);
		File plugins = new File(folder, "plugins");
		plugins.mkdirs();
		for (int i = 1; i < args.length; i++)
			Files.copy(new File(args[i]).toPath(), new File(plugins, new File(args[i]).getName()).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		Server server = new Server(folder);
		for (File jar : plugins.listFiles())
			if (jar.getName().endsWith(".jar"))
				server.loadPlugin(jar);
		Console console = new Console(server);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			try {
				console.handle(line);
			} catch (Exception e) {
				e.printStackTrace(System.out);
			}
		}
		server.stop();
		System.exit(0);
	}

	public void handle(String line) throws InterruptedException {
		String[] words = line.trim().split(" +", 3);
		String rest = words.length > 2 ? words[2] : "";
		switch (words[0]) {
		case "":
			return;
		case "wait":
			Thread.sleep((long) (Double.parseDouble(words[1]) * 1000));
			return;
		case "join":
			server.join(server.getPlayer(words[1]));
			return;
		case "op":
			server.getPlayer(words[1]).op = true;
			return;
		case "perm":
			server.getPlayer(words[1]).permissions.add(rest);
			return;
		case "console":
			server.dispatchCommand(server.console, line.trim().substring(7));
			return;
		}
		Player player = server.getPlayer(words[0]);
		if (words[1].startsWith("/")) {
			server.dispatchCommand(player, words[1].substring(1) + " " + rest);
			return;
		}
		String[] args = rest.split(" +", 4);
		synchronized (server) {
			act(player, words[1], rest, args);
		}
	}

	private void act(Player player, String action, String rest, String[] args) {
		World world = player.getWorld();
		switch (action) {
		case "chat":
			PlayerChatEvent chat = new PlayerChatEvent(player, rest);
			// Only PlayerChatEvent is fired here, while a real server fires AsyncPlayerChatEvent
			// for every chat line, so listeners of that event get nothing from this console.
			if (server.fire(player, chat))
				for (Player p : server.getOnlinePlayers())
					p.sendMessage("<" + player.getName() + "> " + chat.getMessage());
			break;
		case "tp":
			player.teleport(new Location(world, Double.parseDouble(args[0]), Double.parseDouble(args[1]),
					Double.parseDouble(args[2])));
			break;
		case "sign":
			String[] lines = Arrays.copyOf((args.length > 3 ? args[3] : "").split("\\|", -1), 4);
			for (int i = 0; i < 4; i++)
				lines[i] = lines[i] == null ? "" : lines[i];
			SignChangeEvent sign = new SignChangeEvent(player, lines);
			if (server.fire(player, sign)) {
				block(world, args).state = new Sign(sign.getLines());
				System.out.println("Sign at " + args[0] + " " + args[1] + " " + args[2] + ": " + Arrays.toString(sign.getLines()));
			}
			break;
		case "rightclick":
			boolean onBlock = args.length >= 3;
			server.fire(player, new PlayerInteractEvent(player, onBlock ? Action.RIGHT_CLICK_BLOCK : Action.RIGHT_CLICK_AIR,
					onBlock ? block(world, args) : null));
			break;
		case "click":
			Inventory inventory = player.getOpenInventory() == null ? player.getInventory() : player.getOpenInventory();
			server.fire(player, new InventoryClickEvent(player, inventory, Integer.parseInt(args[0]), InventoryAction.PICKUP_ALL));
			break;
		case "hurt":
			double amount = Double.parseDouble(args[0]);
			EntityDamageEvent damage = args.length > 1
					? new EntityDamageByEntityEvent(server.getPlayer(args[1]), player, amount)
					: new EntityDamageEvent(player, amount);
			if (server.fire(player, damage))
				player.setHealth(Math.max(0, player.getHealth() - damage.getDamage()));
			break;
		case "drop":
			ItemStack hand = player.getItemInHand();
			if (server.fire(player, new PlayerDropItemEvent(player))) {
				player.setItemInHand(null);
				world.dropItem(player.getLocation(), hand);
			}
			break;
		case "pickup":
			if (!world.items.isEmpty() && server.fire(player, new PlayerPickupItemEvent(player)))
				player.getInventory().addItem(world.items.remove(0));
			break;
		case "quit":
			server.quit(player, false);
			break;
		case "kick":
			player.kickPlayer("Kicked by an operator.");
			break;
		case "show":
			System.out.println(player.getName() + " at " + player.getLocation() + ", level " + player.getLevel()
					+ ", health " + player.getHealth() + ", saturation " + player.getSaturation() + ", "
					+ player.getGameMode() + ", effects " + player.getActivePotionEffects() + "\n  "
					+ player.getInventory() + "\n  open: " + player.getOpenInventory() + "\n  sidebar: "
					+ (player.getScoreboard() == null ? null : player.getScoreboard().getObjective(DisplaySlot.SIDEBAR)));
			break;
		default:
			System.out.println("Unknown line: " + player.getName() + " " + action);
		}
	}

	private static Block block(World world, String[] args) {
		return world.getBlockAt(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]));
	}
}
