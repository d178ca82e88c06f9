// Stand-in for the Bukkit server, not the real one: loads plugins as a server does, keeps the worlds and players, routes commands and events.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final File folder;
	private final List<World> worlds = new ArrayList<>();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<JavaPlugin, File> plugins = new LinkedHashMap<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	final BukkitScheduler scheduler = new BukkitScheduler();
	final ScoreboardManager scoreboardManager = new ScoreboardManager();
	public final List<String> consoleMessages = new ArrayList<>();
	public final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			consoleMessages.add(message);
			System.out.println(message);
		}

		public boolean hasPermission(String permission) {
			return true;
		}

		public String getName() {
			return "CONSOLE";
		}
	};

	public Server(File folder) {
		this.folder = folder;
		worlds.add(new World("world"));
		// Each new Server replaces the one Bukkit hands out, which lets a test restart, whereas
		// the real Bukkit refuses to set its server twice.
		Bukkit.server = this;
	}

	public List<World> getWorlds() {
		return worlds;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/** Loads the plugin in a jar or class folder in a class loader of its own, then enables it. */
	@SuppressWarnings("unchecked")
	public synchronized JavaPlugin loadPlugin(File file) {
		try {
			URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, Server.class.getClassLoader()) {
				@Override
				protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
					synchronized (getClassLoadingLock(name)) {
						Class<?> loaded = findLoadedClass(name);
						if (loaded != null)
							return loaded;
						try {
							return findClass(name);
						} catch (ClassNotFoundException e) {
							return super.loadClass(name, resolve);
						}
					}
				}
			};
			Map<String, Object> description;
			try (InputStream in = loader.findResource("plugin.yml").openStream()) {
				description = new Yaml().load(in);
			}
			JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor()
					.newInstance();
			plugin.server = this;
			plugin.dataFolder = new File(folder, "plugins/" + description.get("name"));
			Map<String, Map<String, Object>> named = (Map<String, Map<String, Object>>) description.get("commands");
			if (named != null)
				for (Map.Entry<String, Map<String, Object>> c : named.entrySet())
					commands.put(c.getKey().toLowerCase(), new Command(c.getKey(),
							c.getValue() == null ? "" : String.valueOf(c.getValue().get("usage")), plugin));
			plugins.put(plugin, file);
			System.out.println("Enabling " + description.get("name") + " " + description.get("version"));
			plugin.onEnable();
			return plugin;
		} catch (Exception e) {
			throw new IllegalStateException("Cannot load plugin " + file, e);
		}
	}

	/** Disables every plugin and forgets its commands, listeners and tasks. */
	public synchronized void disablePlugins() {
		for (JavaPlugin plugin : plugins.keySet()) {
			try {
				plugin.onDisable();
			} catch (RuntimeException e) {
				System.out.println("Error while disabling " + plugin.dataFolder.getName() + ":");
				e.printStackTrace(System.out);
			}
			pluginManager.unregister(plugin);
			scheduler.cancelTasks(plugin);
		}
		plugins.clear();
		commands.clear();
	}

	public synchronized void reload() {
		List<File> files = new ArrayList<>(plugins.values());
		disablePlugins();
		for (File file : files)
			loadPlugin(file);
	}

	public synchronized void stop() {
		disablePlugins();
		scheduler.shutdown();
	}

	/** Routes a typed command line, without its slash, to the plugin whose plugin.yml names it. */
	public synchronized boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		Command command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		// Unlike Bukkit, a permission named for the command in plugin.yml is not checked before
		// onCommand runs.
		if (!command.plugin.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length)))
			sender.sendMessage(command.getUsage().replace("<command>", words[0]));
		return true;
	}

	public synchronized Player getPlayer(String name) {
		// Unlike Bukkit, where a name with no online player gives null, this stub makes a player
		// on first use at 0 64 0 in the first world.
		return players.computeIfAbsent(name, n -> new Player(n, new Location(worlds.get(0), 0, 64, 0)));
	}

	public synchronized List<Player> getOnlinePlayers() {
		List<Player> online = new ArrayList<>();
		for (Player p : players.values())
			if (p.online)
				online.add(p);
		return online;
	}

	public synchronized void join(Player player) {
		player.online = true;
		player.teleport(new Location(worlds.get(0), 0, 64, 0));
		fire(player, new PlayerJoinEvent(player));
	}

	public synchronized void quit(Player player, boolean kicked) {
		if (kicked && !fire(player, new PlayerKickEvent(player)))
			return;
		fire(player, new PlayerQuitEvent(player));
		player.online = false;
	}

	/** Passes the event to the handlers; false, and a line on the console, when they leave it cancelled. */
	public synchronized boolean fire(Player player, Event event) {
		pluginManager.callEvent(event);
		if (event.isCancelled())
			System.out.println(player.getName() + ": " + event.getClass().getSimpleName() + " cancelled");
		return !event.isCancelled();
	}
}
