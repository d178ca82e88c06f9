// Stand-in for the Bukkit API, not the real one: a player's 36 slots, slot 0 in hand, and four armour slots.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {
	private ItemStack[] armor = new ItemStack[4];

	public PlayerInventory() {
		super(36, "Inventory");
		Arrays.fill(armor, new ItemStack(Material.AIR));
	}

	public synchronized ItemStack[] getArmorContents() {
		return armor.clone();
	}

	public synchronized void setArmorContents(ItemStack[] items) {
		armor = items.clone();
	}

	@Override
	public synchronized String toString() {
		return super.toString() + " armour " + Arrays.toString(armor);
	}
}
