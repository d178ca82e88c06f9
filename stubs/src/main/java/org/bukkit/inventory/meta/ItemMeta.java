// Stand-in for the Bukkit API, not the real one: an item's display name and lore.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Holds a display name and a copied lore list; copies and equality cover both.
 */
public class ItemMeta {
	private String displayName;
	private List<String> lore;

	public ItemMeta() {
	}

	public ItemMeta(ItemMeta other) {
		displayName = other.displayName;
		setLore(other.lore);
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String name) {
		displayName = name;
	}

	public void setLore(List<String> lore) {
		this.lore = lore == null ? null : new ArrayList<>(lore);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ItemMeta && Objects.equals(displayName, ((ItemMeta) o).displayName)
				&& Objects.equals(lore, ((ItemMeta) o).lore);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(displayName);
	}

	@Override
	public String toString() {
		return (displayName == null ? "" : " \"" + displayName + "\"") + (lore == null ? "" : " " + lore);
	}
}
