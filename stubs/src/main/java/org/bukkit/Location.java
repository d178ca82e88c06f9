// Stand-in for the Bukkit API, not the real one: a point in a world.
package org.bukkit;

public class Location implements Cloneable {
	private final World world;
	private double x, y, z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public int getBlockX() {
		return (int) Math.floor(x);
	}

	public int getBlockY() {
		return (int) Math.floor(y);
	}

	public int getBlockZ() {
		return (int) Math.floor(z);
	}

	public Location add(double x, double y, double z) {
		this.x += x;
		this.y += y;
		this.z += z;
		return this;
	}

	public Location add(Location other) {
		// There is no check that both points lie in the same world, unlike Bukkit, which throws.
		return add(other.x, other.y, other.z);
	}

	@Override
	public Location clone() {
		return new Location(world, x, y, z);
	}

	@Override
	public String toString() {
		return (world == null ? "?" : world.getName()) + " " + x + " " + y + " " + z;
	}
}
