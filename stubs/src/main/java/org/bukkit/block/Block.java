// Stand-in for the Bukkit API, not the real one: a block holds its state, a sign once one is written.
package org.bukkit.block;

public class Block {
	public BlockState state = new BlockState();

	/**
	 * Gives the same live object on every call, unlike Bukkit, which gives a new snapshot.
	 */
	public BlockState getState() {
		return state;
	}
}
