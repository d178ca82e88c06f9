// Stand-in for the Bukkit API, not the real one: static access to the running stand-in server.
package org.bukkit;

import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	public static BukkitScheduler getScheduler() {
		return server.scheduler;
	}

	public static ScoreboardManager getScoreboardManager() {
		return server.scoreboardManager;
	}

	public static Inventory createInventory(Object owner, int size, String title) {
		// Ignores owner; Bukkit keeps it as holder.
		return new Inventory(size, title);
	}

	public static void reload() {
		server.reload();
	}
}
