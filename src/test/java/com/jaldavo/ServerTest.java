package com.jaldavo;

import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.bukkit.Console;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.After;
import org.junit.Before;

/**
 * Starts the stand-in server in a new folder and enables the built plugin the way the server
 * enables a jar in its plugins folder; players act through console lines.
 */
public abstract class ServerTest {
	protected File folder;
	protected Server server;
	protected Console console;

	@Before
	public void startServer() throws IOException {
		folder = Files.createTempDirectory("koh").toFile();
		restart();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected void restart() {
		server = new Server(folder);
		console = new Console(server);
	}

	protected void enable() {
		server.loadPlugin(new File("target/classes"));
	}

	protected File games() {
		// The plugin's data folder is plugins/ plus the name in its plugin.yml, so this path holds
		// only while that name is KingOfHill.
		return new File(folder, "plugins/KingOfHill/games");
	}

	/**
	 * A game file as onDisable writes it: hill spawn at 10 64 10, hill target at height 70, shop
	 * at 20 64 20, PvP within 10 blocks of 100 64 100.
	 */
	protected void writeGame(String name, int minPlayers, int hilltime) throws IOException {
		games().mkdirs();
		String text = "Game:\n  data:\n    name: " + name + "\n    deathmatchSpawnRadius: 10\n    minPlayers: "
				+ minPlayers + "\n    maxPlayers: 12\n    hilltime: " + hilltime
				+ "\n    DeathMatchCenter: {x: 100, y: 64, z: 100, world: world}"
				+ "\n    shop: {x: 20, y: 64, z: 20, world: world}"
				+ "\n    hillspawn: {x: 10, y: 64, z: 10, world: world}"
				+ "\n    hilltarget: {x: 10, y: 70, z: 10, world: world}\n";
		Files.write(new File(games(), name + ".yml").toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	protected void run(String... lines) throws InterruptedException {
		for (String line : lines)
			console.handle(line);
	}

	protected Player player(String name) {
		return server.getPlayer(name);
	}

	protected static int count(Player p, String text) {
		int n = 0;
		// Copying the list first keeps a message added by another thread during the scan from
		// breaking the loop.
		for (String message : new ArrayList<>(p.messages))
			if (message.contains(text))
				n++;
		return n;
	}

	protected static boolean got(Player p, String text) {
		return count(p, text) > 0;
	}

	protected static void await(String what, BooleanSupplier done, int seconds) throws InterruptedException {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!done.getAsBoolean()) {
			// fail throws, which ends the loop; with seconds 3 the condition is checked about 30
			// times, 100 ms apart.
			if (System.currentTimeMillis() > end)
				fail("Timed out waiting for " + what);
			Thread.sleep(100);
		}
	}

	protected static void await(Player p, String text, int seconds) throws InterruptedException {
		await(text, () -> got(p, text), seconds);
	}
}
