/*
 * Sends messages with the plugin's shared prefix to one player, a list of players, every player in
 * a world or every player of a game. The countdown pairs a background thread that only waits with
 * sends that run on the main thread.
 */
package com.jaldavo.help;

import com.jaldavo.game.Game;
import com.jaldavo.main.MainClass;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class Chat {
	public static void sendMessage(Player p, String msg) {
		p.sendMessage(MainClass.prefix + msg);
	}

	public static void sendMessage(String msg, Player... p) {
		for (Player player : p) {
			player.sendMessage(MainClass.prefix + msg);
		}
	}

	public static void sendMessage(World w, String msg) {
		for (Player p : w.getPlayers()) {
			p.sendMessage(MainClass.prefix + msg);
		}
	}

	public static void sendMessage(Game g, String msg) {
		for (Player p : g.getPlayers())
			p.sendMessage(MainClass.prefix + msg);
	}

	/**
	 * Each second the count drops, so seconds=3 sends 3, 2 and 1 and sends nothing at zero. The
	 * thread only waits; each message is sent on the server's main thread.
	 */
	public static void startCountdown(final Game g,final int seconds) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				for(int i = 0;i<seconds;i++)
				{
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						// Together with the loop's own increment this skips two counts: an
						// interrupt during the first wait of seconds=3 sends only 1.
						i++;
						System.out.println("Count down wait exception!");
						continue;
					}
					// Copied into a final local so the scheduled task captures this pass's value
					// and not the changing loop counter.
					final int left = seconds-i;
					Bukkit.getScheduler().scheduleSyncDelayedTask(MainClass.INSTANCE, new Runnable() {
						public void run() {
							Chat.sendMessage(g, "§7Das Spiel startet in §a"+left+" §7Sekunden!");
						}
					});
				}
			}
		}).start();
	}
}
