// Stand-in for the Bukkit API, not the real one: a named world with its blocks and the items lying in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class World {
	private final String name;
	private final Map<String, Block> blocks = new HashMap<>();
	public final List<ItemStack> items = new ArrayList<>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<Player> getPlayers() {
		List<Player> list = new ArrayList<>();
		for (Player p : Bukkit.server.getOnlinePlayers())
			if (p.getWorld() == this)
				list.add(p);
		return list;
	}

	/**
	 * The location is ignored and nothing is returned, unlike Bukkit, which spawns an Item entity
	 * there and returns it.
	 */
	public synchronized void dropItem(Location location, ItemStack item) {
		items.add(item);
	}

	public synchronized Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(x + " " + y + " " + z, k -> new Block());
	}
}
