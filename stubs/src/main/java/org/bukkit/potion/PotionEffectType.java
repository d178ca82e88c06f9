// Stand-in for the Bukkit API, not the real one: the effect types the plugin names.
package org.bukkit.potion;

public enum PotionEffectType {
	INVISIBILITY, HEALTH_BOOST
}
