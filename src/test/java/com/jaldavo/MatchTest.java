package com.jaldavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.DisplaySlot;
import org.junit.Test;

/** The match and the in-game handlers. */
public class MatchTest extends ServerTest {
	/** A game that starts when A and B join; C and D stay out. */
	private void startGame(int hilltime) throws Exception {
		// A minimum of 2 makes B's join start the countdown, and hilltime is passed on unchanged.
		writeGame("arena", 2, hilltime);
		enable();
		run("perm A koh.play", "perm B koh.play", "perm C koh.play", "join A", "join B", "join C", "join D",
				"A /koh join", "B /koh join");
	}

	private static boolean inHand(Player p, Material type) {
		return p.getItemInHand().getType() == type;
	}

	@Test
	public void matchRunsHillShopAndPvpPhases() throws Exception {
		startGame(1);
		Player a = player("A"), b = player("B");
		await(a, "§7Das Spiel startet in §a15 §7Sekunden!", 3);
		// Reaching 1 within 17 seconds of the 15 means the countdown steps about once a second.
		await(a, "§7Das Spiel startet in §a1 §7Sekunden!", 17);
		await(b, "§aDas Spiel hat begonnen!", 3);
		assertEquals(10, b.getLocation().getBlockX());
		// 10 70 10 is the hill target from writeGame, and C's join fails because the only game is
		// already running.
		run("C /koh join", "A tp 10 70 10");
		assertTrue(got(player("C"), "§cKein Spiel verfügbar!"));
		await(a, "Du hast 7 Punkte erhalten!", 3);
		// Levels act as the points, and the check accepts 50 plus any positive multiple of 7, such
		// as 57 after one award and 64 after two.
		assertTrue(a.getLevel() >= 57 && (a.getLevel() - 50) % 7 == 0);
		Thread.sleep(1100);
		String sidebar = String.valueOf(b.getScoreboard().getObjective(DisplaySlot.SIDEBAR));
		assertTrue(sidebar, sidebar.startsWith("§a§LPunkte") && sidebar.contains("§aB : §6 0 = 1")
				&& sidebar.contains("§cA : §6 "));
		// B never stood on the target, so B got no points.
		assertFalse(got(b, "Punkte erhalten"));
		await("the shop", () -> inHand(a, Material.BOOK), 65);
		assertEquals("§6Shop", a.getItemInHand().getItemMeta().getDisplayName());
		// 20 is the x of the shop spawn in the written file.
		assertEquals(20, b.getLocation().getBlockX());
		await("the fight", () -> a.getLocation().getBlockX() != 20, 45);
		for (Player p : Arrays.asList(a, b)) {
			Location l = p.getLocation();
			// Each fighter must land within 10 blocks of 100 64 100 at height 64, matching
			// deathmatchSpawnRadius and DeathMatchCenter in writeGame.
			assertTrue(l.toString(), Math.abs(l.getBlockX() - 100) < 10 && Math.abs(l.getBlockZ() - 100) < 10 && l.getBlockY() == 64);
			assertFalse(inHand(p, Material.BOOK));
		}
	}

	@Test
	public void shopSellsForLevelsAndHeartsOnce() throws Exception {
		startGame(0);
		Player a = player("A");
		await("the shop", () -> inHand(a, Material.BOOK), 20);
		run("A rightclick", "A click 2");
		assertEquals("§6Shop", a.getOpenInventory().getName());
		assertEquals("§1Schwert 1", a.getOpenInventory().getItem(12).getItemMeta().getDisplayName());
		run("A click 12", "A click 7");
		// Slot 12 and slot 7 each refuse the purchase, each with its own message, while A's level
		// is still low.
		assertTrue(got(a, "§cDu hast zu wenig Punkte.") && got(a, "§cLeider zu teuer!"));
		// Neither a number key over a product nor an item put into an empty slot moves anything.
		assertFalse(server.fire(a, new InventoryClickEvent(a, a.getOpenInventory(), 12, InventoryAction.HOTBAR_SWAP)));
		assertFalse(server.fire(a, new InventoryClickEvent(a, a.getOpenInventory(), 17, InventoryAction.PLACE_ALL)));
		a.setLevel(100);
		run("A click 12");
		assertTrue(got(a, "§aDu hast das §1Schwert 1§a für §625 Punkte §agekauft!"));
		// The sword goes into hotbar slot 1.
		assertEquals(Material.WOOD_SWORD, a.getInventory().getItem(1).getType());
		run("A click 7", "A click 7");
		// 100 minus 25 for the sword leaves 75, and the one successful hearts purchase costs 50,
		// leaving 25; the second hearts click charged nothing.
		assertEquals(25, a.getLevel());
		// Health 28 is the normal 20 plus the 8 from the health boost.
		assertTrue(a.getHealth() == 28 && a.getActivePotionEffects().toString().contains("HEALTH_BOOST"));
		assertTrue(got(a, "§cDu hast schon Extra Herzen!"));
		run("A click 0");
		assertNull(a.getOpenInventory());
	}

	@Test
	public void damageCountsOnlyInTheFightAndTheLastOneWins() throws Exception {
		startGame(0);
		Player a = player("A"), b = player("B");
		run("B hurt 5");
		await("the shop", () -> inHand(a, Material.BOOK), 20);
		run("B hurt 5 A");
		// B still has full health, so A's hit during the shop phase did nothing.
		assertEquals(20, b.getHealth(), 0);
		await("the fight", () -> a.getLocation().getBlockX() > 80, 45);
		run("B hurt 5 A");
		assertEquals(15, b.getHealth(), 0);
		b.setItemInHand(new ItemStack(Material.APPLE));
		long hit = System.currentTimeMillis();
		run("B hurt 15 A");
		// Fifteen damage on 15 health is lethal, and handling that death must come back within a
		// second.
		assertTrue("the server waited", System.currentTimeMillis() - hit < 1000);
		assertTrue(got(b, "Du bist jetzt Spectator!") && got(b, "A hat gewonnen!"));
		assertTrue(got(a, "§aDu hast gewonnen!"));
		// The apple B held is dropped into the world as its first item.
		assertEquals(Material.APPLE, b.getWorld().items.get(0).getType());
		await(b, "Das Spiel endet in §61§7 Sekunden!", 23);
		await("the way back", () -> a.getLocation().getBlockX() == 0, 2);
		assertEquals(0, b.getLocation().getBlockX());
		run("C /koh join");
		// [1/12] shows the ended game was emptied and can be joined again.
		assertTrue(got(player("C"), "[§a1§0/§612§0]"));
	}

	@Test
	public void spectatorMenuListsRunningGames() throws Exception {
		startGame(1);
		Player a = player("A"), c = player("C");
		await(a, "§aDas Spiel hat begonnen!", 18);
		run("A /koh spec", "C /koh spectate");
		// A player inside a game cannot spectate; C used the long form spectate while A used spec.
		assertTrue(got(a, "§cDu kannst nicht in Game spectaten!"));
		assertEquals("§1Spectator Menü", c.getOpenInventory().getName());
		assertTrue(c.getOpenInventory().getItem(0).toString().contains("\"§aarena\" [§cSpieler:, §a   -A, §a   -B]"));
		run("C click 0");
		assertEquals(GameMode.CREATIVE, c.getGameMode());
		// The spectator is placed ten blocks above A.
		assertEquals(a.getLocation().getBlockY() + 10, c.getLocation().getBlockY());
		run("C /koh leave");
		assertEquals(GameMode.ADVENTURE, c.getGameMode());
		// Leaving as a spectator restores adventure mode and clears every potion effect.
		assertTrue(c.getActivePotionEffects().isEmpty());
	}

	@Test
	public void signsJoinAndLeave() throws Exception {
		startGame(3);
		// Sign lines are split on |; the third sign tests that [KOH] and LEAVE are accepted in
		// capitals.
		run("C sign 5 64 5 [koh]|play||", "C sign 5 64 5 [koh]|join||", "C sign 6 64 5 [KOH]|LEAVE||");
		Player c = player("C");
		assertTrue(got(c, "§cIn der 2. Zeile muss leave, join, spec oder spectate stehen!"));
		Sign sign = (Sign) c.getWorld().getBlockAt(5, 64, 5).getState();
		// The sign is rewritten with the title on the first line and the action moved to the
		// third.
		assertEquals("[§0[§bKing of Hill§0], , §a§LJOIN, ]", Arrays.toString(sign.getLines()));
		run("C rightclick 5 64 5");
		// The countdown is still running, so C can join as the third player.
		assertTrue(got(c, "§6C§a ist dem Spiel beigetreten!§0[§a3§0/§612§0]"));
		run("C rightclick 6 64 5");
		assertTrue(got(player("A"), "§6C §ahat das Spiel verlassen!"));
		assertEquals(0, c.getLocation().getBlockX());
	}

	@Test
	public void gameChatStaysInTheGameUnlessAt() throws Exception {
		startGame(3);
		run("A chat hallo", "A chat @a an alle");
		assertTrue(got(player("B"), "§aA§6 >> §bhallo"));
		assertFalse(got(player("C"), "hallo"));
		// The two spaces show that only "@a" was cut from the message, which then went through the
		// normal chat to everyone.
		assertTrue(got(player("C"), "<A>  an alle"));
	}

	@Test
	public void playersInGameKeepTheirItemsAndSpectatorsTouchNothing() throws Exception {
		startGame(1);
		Player a = player("A"), c = player("C"), d = player("D");
		a.setItemInHand(new ItemStack(Material.APPLE));
		run("A drop");
		assertTrue(got(a, "§cDu darfst nichts droppen!") && inHand(a, Material.APPLE));
		await(a, "§aDas Spiel hat begonnen!", 18);
		run("C /koh spec", "C click 0", "C hurt 5");
		// A spectator takes no damage.
		assertEquals(20, c.getHealth(), 0);
		d.setItemInHand(new ItemStack(Material.APPLE));
		// D is in no game, so its drop is allowed.
		run("D drop");
		assertFalse(server.fire(c, new PlayerPickupItemEvent(c)));
		assertFalse(server.fire(c, new PlayerInteractEvent(c, Action.RIGHT_CLICK_AIR, null)));
		// C is the damager here and A the one hit.
		assertFalse(server.fire(c, new EntityDamageByEntityEvent(c, a, 3)));
		assertFalse(server.fire(c, new InventoryClickEvent(c, c.getInventory(), 0, InventoryAction.PICKUP_ALL)));
		assertTrue(server.fire(d, new PlayerPickupItemEvent(d)));
	}

	@Test
	public void quitLeavesTheGameAndARejoinIsKicked() throws Exception {
		writeGame("arena", 4, 3);
		enable();
		run("perm A koh.play", "perm B koh.play", "perm C koh.play", "join A", "join B", "join C", "A /koh join",
				"B /koh join", "C /koh join", "A quit");
		Player a = player("A"), c = player("C");
		assertTrue(got(c, "§6A §ahat das Spiel verlassen!"));
		run("join A");
		// A was in a game when it quit, so after coming back it is kicked within a dozen seconds,
		// which shows as online turning false.
		await("the kick", () -> !a.online, 12);
		run("B kick");
		// A kick leaves the game through the same path as a quit.
		assertTrue(got(c, "§6B §ahat das Spiel verlassen!") && got(c, "§cInterruption!"));
	}
}
