// Stand-in for the Bukkit API, not the real one: a command that plugin.yml names.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class Command {
	private final String name;
	private final String usage;
	public final JavaPlugin plugin;

	public Command(String name, String usage, JavaPlugin plugin) {
		this.name = name;
		this.usage = usage;
		this.plugin = plugin;
	}

	public String getName() {
		return name;
	}

	public String getUsage() {
		return usage;
	}
}
