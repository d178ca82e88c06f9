/*
 * Drives the plugin's /koh commands through the Console and checks two things: the messages each
 * player received and where each player stands afterwards. Each test starts from an empty server
 * folder and may write arena.yml with writeGame. It then enables the plugin and sends lines in
 * order, because each line's outcome depends on the game state that earlier lines built. Players
 * get single permissions with perm lines or become operators with op lines. The saving test stops
 * the server and restarts it on the same folder, so the second enable sees only what the first run
 * wrote to disk.
 */
package com.jaldavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

/** Enable, disable and the /koh commands. */
public class CommandsTest extends ServerTest {
	@Test
	public void enableLoadsEachGameFileAndRegistersTheListener() throws Exception {
		writeGame("arena", 4, 3);
		// A file that is not a game lies beside arena.yml, and enable must cope with it, since the
		// join below needs arena loaded.
		Files.write(new File(games(), "notes.txt").toPath(), "no game".getBytes());
		enable();
		run("perm A koh.play", "join A", "A /koh join", "A drop");
		Player a = player("A");
		assertTrue(got(a, "§6A§a ist dem Spiel beigetreten!§0[§a1§0/§612§0]"));
		// 10 is the x of the hill spawn in the written file.
		assertEquals(10, a.getLocation().getBlockX());
		// Only a registered listener can refuse the drop, so this message proves the listener is
		// in place.
		assertTrue(got(a, "§cDu darfst nichts droppen!"));
	}

	@Test
	public void disableSavesTheGamesAndTheNextStartLoadsThem() throws Exception {
		enable();
		run("op A", "join A", "A /koh add Game arena", "A tp 5 64 -5", "A /koh arena set hillspawn",
				"A tp 6 70 6", "A /koh arena set target", "A /koh arena set shop", "A /koh arena set deathmachcenter",
				"A /koh arena set maxplayers 6");
		// Stopping disables the plugin, whose onDisable must write arena.yml from the game built
		// above.
		server.stop();
		String saved = new String(Files.readAllBytes(new File(games(), "arena.yml").toPath()), "UTF-8");
		// Six spaces put x and y three levels deep, under Game, data and hilltarget, as writeGame
		// lays them out; 6 and 70 are where A stood when setting the target.
		assertTrue(saved, saved.contains("maxPlayers: 6") && saved.contains("hilltarget:\n      x: 6\n      y: 70"));
		// A new Server on the same folder keeps nothing in memory from the old one, so the join
		// below can only see what was saved.
		restart();
		enable();
		run("op A", "join A", "A /koh join");
		assertTrue(got(player("A"), "[§a1§0/§66§0]"));
		// z -5 is where A stood when setting the hill spawn.
		assertEquals(-5, player("A").getLocation().getBlockZ());
	}

	@Test
	public void helpCommandsAndInfo() throws Exception {
		enable();
		run("join A", "A /koh", "A /koh what ever", "A /koh help", "A /koh cmds", "A /koh info", "console koh help");
		Player a = player("A");
		// Exactly three of the five lines A sent show the help header.
		assertEquals(3, count(a, "§bKing of the Hill - §6HELP"));
		// A holds no permission yet, so cmds lists info but leaves out join.
		assertTrue(got(a, "§6/§akoh info") && !got(a, "§6/§akoh join"));
		assertTrue(got(a, "§6Version: §a2.1"));
		assertEquals("/koh help", server.consoleMessages.get(0));
		run("perm A koh.play", "perm A koh.load", "A /koh cmds");
		// start stays hidden because it needs koh.forcestart, which A lacks.
		assertTrue(got(a, "§6/§akoh join") && got(a, "§6/§akoh load") && !got(a, "§6/§akoh start"));
	}

	@Test
	public void addGameNeedsCreatePermission() throws Exception {
		enable();
		run("perm A koh.play", "join A", "A /koh add Game arena");
		assertTrue(got(player("A"), "§cKeine Recht auf diesen Befehl!"));
		// koh.create also covers set, so the hill spawn can be placed before joining.
		run("perm A koh.create", "A /koh add Game arena", "A /koh arena set hillspawn", "A /koh join");
		assertTrue(got(player("A"), "§aGame §6arena§a hinzugefügt!"));
		assertTrue(got(player("A"), "[§a1§0/§612§0]"));
	}

	@Test
	public void setPositionTakesTheBlockWhereThePlayerStands() throws Exception {
		enable();
		run("op A", "join A", "A /koh add Game arena", "A tp 3.5 66 -7.2", "A /koh arena set hillspawn",
				"A /koh arena set nowhere", "A tp 0 64 0", "A /koh join");
		Player a = player("A");
		// Only one position message appears, because the unknown key nowhere gets none.
		assertEquals(1, count(a, "§aDie position für "));
		assertTrue(got(a, "§aDie position für §chillspawn §a im Spiel §carena§a gesetzt!"));
		// A stood at 3.5 66 -7.2, and the stored block is the floor of each value, 3 66 -8, since
		// floor(-7.2) is -8.
		assertEquals("world 3.0 66.0 -8.0", a.getLocation().toString());
	}

	@Test
	public void setValueChangesTheGame() throws Exception {
		enable();
		run("op A", "join A", "A /koh add Game arena", "A /koh arena set hillspawn", "A /koh arena set name hill",
				"A /koh hill set maxplayers 2", "A /koh join");
		Player a = player("A");
		// The rename message still names the game arena; from the next line on it must be
		// addressed as hill.
		assertTrue(got(a, "§6hill§a als für §cname§a im Spiel §6arena§a gesetzt!"));
		assertTrue(got(a, "§62§a als für §cmaxplayers§a im Spiel §6hill§a gesetzt!"));
		assertTrue(got(a, "[§a1§0/§62§0]"));
		run("A /koh nope set maxplayers 2");
		assertTrue(got(a, "§cDas Spiel §6nope§c gibt es nicht!"));
	}

	@Test
	public void joinTakesTheFullestGameAndAKickerDisplacesAPlayer() throws Exception {
		enable();
		run("perm A koh.play", "join A", "A /koh join");
		Player a = player("A");
		// With no game defined, the join sends A nothing at all.
		assertTrue(a.messages.isEmpty());
		run("op Admin", "join Admin", "Admin /koh add Game arena", "Admin tp 10 64 10", "Admin /koh arena set hillspawn",
				"Admin /koh arena set maxplayers 3");
		a.setLevel(5);
		a.setHealth(7);
		a.setItemInHand(new ItemStack(Material.APPLE));
		run("A /koh join", "A /koh join");
		// Joining a second time adds no second join message.
		assertEquals(1, count(a, "§6A§a ist dem Spiel beigetreten!§0[§a1§0/§63§0]"));
		assertEquals(10, a.getLocation().getBlockX());
		// Joining empties the hand and resets level 5 to 0, health 7 to 20 and the mode to
		// adventure.
		assertEquals(Material.AIR, a.getItemInHand().getType());
		assertTrue(a.getLevel() == 0 && a.getHealth() == 20 && a.getGameMode() == GameMode.ADVENTURE);
		run("perm B koh.play", "perm C koh.play", "perm D koh.play", "perm E koh.play", "perm E koh.kick", "join B",
				"join C", "join D", "join E", "B /koh join", "C /koh join", "D /koh join");
		// A, B and C fill the three slots, so D, which lacks koh.kick, is turned away.
		assertTrue(got(player("D"), "§cAlle Spiele voll!"));
		run("E /koh join");
		// E holds koh.kick and takes a slot in the full game, pushing A out.
		assertTrue(got(a, "§cDu wurdest von einem höherrangigem Spieler gekickt!"));
		// x 0 is where A stood before its join.
		assertEquals(0, a.getLocation().getBlockX());
		assertTrue(got(player("B"), "§6E§a ist dem Spiel beigetreten!§0[§a3§0/§63§0]"));
		// A leave frees a slot of the full game; then a full first game gives way to a joinable one.
		run("B /koh leave", "D /koh join");
		assertTrue(got(player("D"), "§6D§a ist dem Spiel beigetreten!§0[§a3§0/§63§0]"));
		run("Admin tp 50 64 50", "Admin /koh add Game hill", "Admin /koh hill set hillspawn", "B /koh join");
		// arena is full again after D's join, so B lands in hill, the only game with room.
		assertTrue(got(player("B"), "§6B§a ist dem Spiel beigetreten!§0[§a1§0/§612§0]"));
	}

	@Test
	public void leaveReturnsThePlayerAndALonePlayerEndsTheCountdown() throws Exception {
		writeGame("arena", 2, 0);
		enable();
		run("perm A koh.play", "perm B koh.play", "perm C koh.play", "perm D koh.play", "join A", "join B", "join C",
				"join D", "A /koh leave");
		Player a = player("A"), b = player("B"), c = player("C");
		assertTrue(got(a, "§cDu bist in keinem Spiel!"));
		run("A tp 3 64 3", "A /koh join", "B /koh join", "A /koh leave");
		// A goes back to 3 64 3, where it stood before joining.
		assertEquals("world 3.0 64.0 3.0", a.getLocation().toString());
		assertTrue(got(b, "§6A §ahat das Spiel verlassen!") && got(b, "§cInterruption!"));
		// B, left alone, is taken out of the game as well; C's [1/12] below confirms the game
		// emptied.
		assertEquals(0, b.getLocation().getBlockX());
		// Waits longer than a countdown from 15 would run, so a countdown that A's leave failed to
		// end would finish before C and D join.
		Thread.sleep(17000);
		run("C /koh join", "D /koh join");
		assertTrue(got(c, "[§a1§0/§612§0]"));
		// The countdown that A's leave ended must not run on into a shop phase of its own.
		await(c, "§7Das Spiel startet in §a1 §7Sekunden!", 18);
		Thread.sleep(1500);
		// A second countdown running beside the new one would also send its 10-second line, making
		// the count 2.
		assertEquals(1, count(c, "§7Das Spiel startet in §a10 §7Sekunden!"));
	}

	@Test
	public void forceStartNeedsTwoPlayersAndWorksOnce() throws Exception {
		writeGame("arena", 4, 3);
		enable();
		run("perm A koh.play", "perm B koh.play", "join A", "join B", "A /koh join", "A /koh start");
		Player a = player("A");
		assertTrue(got(a, "§cKeine Recht auf diesen Befehl!"));
		run("perm A koh.forcestart", "A /koh start");
		// A single player cannot force a start.
		assertTrue(got(a, "§cDu bist aleine!"));
		run("B /koh join", "A /koh start", "A /koh start");
		assertTrue(got(a, "§cDu kannst nur einmal starten!"));
		// The forced countdown begins although two players are below the minimum of 4 in the file.
		await(player("B"), "§7Das Spiel startet in §a15 §7Sekunden!", 3);
	}

	@Test
	public void loadReadsTheEditedGameFilesAgain() throws Exception {
		writeGame("arena", 4, 3);
		enable();
		run("perm A koh.play", "join A", "A /koh load");
		Player a = player("A");
		assertTrue(got(a, "§cKeine Recht auf diesen Befehl!"));
		File file = new File(games(), "arena.yml");
		Files.write(file.toPath(), new String(Files.readAllBytes(file.toPath()), "UTF-8")
				.replace("maxPlayers: 12", "maxPlayers: 5").getBytes("UTF-8"));
		run("perm A koh.load", "A /koh load", "A /koh join");
		assertTrue(got(a, "§aConfig reloaded!"));
		assertTrue(got(a, "[§a1§0/§65§0]"));
	}
}
