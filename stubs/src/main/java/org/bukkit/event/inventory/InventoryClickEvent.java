// Stand-in for the Bukkit API, not the real one: a click on a slot of an inventory.
package org.bukkit.event.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Holds who clicked which slot of an inventory; the current item is read from that slot when
 * asked.
 */
public class InventoryClickEvent extends Event {
	private final HumanEntity who;
	private final Inventory inventory;
	private final int slot;
	private final InventoryAction action;

	public InventoryClickEvent(HumanEntity who, Inventory inventory, int slot, InventoryAction action) {
		this.who = who;
		this.inventory = inventory;
		this.slot = slot;
		this.action = action;
	}

	public HumanEntity getWhoClicked() {
		return who;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public InventoryAction getAction() {
		return action;
	}

	public ItemStack getCurrentItem() {
		ItemStack item = inventory.getItem(slot);
		return item == null ? new ItemStack(Material.AIR) : item;
	}
}
