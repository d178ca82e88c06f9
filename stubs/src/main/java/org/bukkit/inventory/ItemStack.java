// Stand-in for the Bukkit API, not the real one: a stack of one material with its meta and enchantments; air has no meta.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Compares stacks by type, amount, damage, meta and enchantments. addEnchantment takes any level
 * on any item, where Bukkit throws on an unsafe one, and setItemMeta always reports true.
 */
public class ItemStack {
	private final Material type;
	private final int amount;
	private final short damage;
	private ItemMeta meta = new ItemMeta();
	private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this(type, amount, (short) 0);
	}

	public ItemStack(Material type, int amount, short damage) {
		this.type = type;
		this.amount = amount;
		this.damage = damage;
	}

	public Material getType() {
		return type;
	}

	public ItemMeta getItemMeta() {
		return type == Material.AIR ? null : new ItemMeta(meta);
	}

	public boolean hasItemMeta() {
		return type != Material.AIR && !meta.equals(new ItemMeta());
	}

	public boolean setItemMeta(ItemMeta meta) {
		this.meta = new ItemMeta(meta);
		return true;
	}

	public void addEnchantment(Enchantment enchantment, int level) {
		enchantments.put(enchantment, level);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ItemStack))
			return false;
		ItemStack other = (ItemStack) o;
		return type == other.type && amount == other.amount && damage == other.damage && meta.equals(other.meta)
				&& enchantments.equals(other.enchantments);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, amount, damage);
	}

	@Override
	public String toString() {
		return amount + " " + type + (damage == 0 ? "" : ":" + damage) + meta + (enchantments.isEmpty() ? "" : enchantments);
	}
}
