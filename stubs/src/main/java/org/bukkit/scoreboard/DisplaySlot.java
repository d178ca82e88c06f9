// Stand-in for the Bukkit API, not the real one.
package org.bukkit.scoreboard;

public enum DisplaySlot {
	SIDEBAR
}
