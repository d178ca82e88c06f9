// Stand-in for the Bukkit API, not the real one: a titled row of item slots.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;

/**
 * A fixed row of slots under one lock; addItem fills empty or air slots only, without Bukkit's
 * stacking or its map of leftovers.
 */
public class Inventory {
	private final String title;
	private final ItemStack[] slots;

	public Inventory(int size, String title) {
		this.title = title;
		slots = new ItemStack[size];
	}

	public String getName() {
		return title;
	}

	public synchronized ItemStack getItem(int index) {
		return slots[index];
	}

	public synchronized void setItem(int index, ItemStack item) {
		slots[index] = item;
	}

	public synchronized void addItem(ItemStack... items) {
		for (ItemStack item : items)
			for (int i = 0; i < slots.length; i++)
				if (slots[i] == null || slots[i].getType() == Material.AIR) {
					slots[i] = item;
					break;
				}
	}

	public synchronized void remove(ItemStack item) {
		for (int i = 0; i < slots.length; i++)
			if (item.equals(slots[i]))
				slots[i] = null;
	}

	public synchronized void clear() {
		Arrays.fill(slots, null);
	}

	public synchronized ItemStack[] getContents() {
		return slots.clone();
	}

	@Override
	public synchronized String toString() {
		List<String> items = new ArrayList<>();
		for (int i = 0; i < slots.length; i++)
			if (slots[i] != null && slots[i].getType() != Material.AIR)
				items.add(i + ":" + slots[i]);
		return title + " " + items;
	}
}
