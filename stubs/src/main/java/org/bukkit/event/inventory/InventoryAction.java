// Stand-in for the Bukkit API, not the real one.
package org.bukkit.event.inventory;

public enum InventoryAction {
	PICKUP_ALL, PICKUP_HALF, PICKUP_ONE, PLACE_ALL, PLACE_SOME, PLACE_ONE, SWAP_WITH_CURSOR,
	MOVE_TO_OTHER_INVENTORY, HOTBAR_MOVE_AND_READD, DROP_ALL_CURSOR, DROP_ONE_CURSOR, DROP_ALL_SLOT,
	DROP_ONE_SLOT
}
