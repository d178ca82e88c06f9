// Stand-in for the Bukkit API, not the real one: the enchantments the plugin names.
package org.bukkit.enchantments;

public enum Enchantment {
	DAMAGE_ALL, KNOCKBACK, LOOT_BONUS_MOBS
}
