// Stand-in for the Bukkit API, not the real one: what events hand out as an entity.
package org.bukkit.entity;

public class Entity {
}
