package com.jaldavo.game;

import com.jaldavo.commands.Commands;

import org.bukkit.Location;

/**
 * A block position in a world named by its name, as the game files store it.
 */
public class Position {
	public int x;
	public int y;
	public int z;
	public String world;

	public int getX() {
		return x;
	}
	public int getY() {
		return y;
	}
	public int getZ() {
		return z;
	}
	/**
	 * Gives the block's corner, so x=3 becomes 3.0, not the centre 3.5.
	 */
	public Location toLocation() {
		return new Location(Commands.getWorld(world), x, y, z);
	}
	/**
	 * Floors each coordinate, so 3.5 66 -7.2 gives 3 66 -8.
	 */
	public static Position getPos(Location loc) {
		Position pos = new Position();
		pos.x = loc.getBlockX();
		pos.y = loc.getBlockY();
		pos.z = loc.getBlockZ();
		pos.world = loc.getWorld().getName();
		return pos;
	}
	@Override
	public String toString() {
		return "Position [x=" + x + ", y=" + y + ", z=" + z + ", world=" + world + "]";
	}
}
