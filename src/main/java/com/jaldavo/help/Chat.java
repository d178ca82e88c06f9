package com.jaldavo.help;

import com.jaldavo.game.Game;
import com.jaldavo.main.MainClass;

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

	public static void sendMessage(Game w, String msg) {
		for (Player p : w.getPlayers())
			p.sendMessage(MainClass.prefix + msg);
	}

	/**
	 * Each second the count drops, so seconds=3 sends 3, 2 and 1 and sends nothing at zero. The
	 * thread runs apart from the server thread.
	 */
	public static void startCountdown(final Game w,final int seconds) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				for(int i = 0;i<seconds;i++)
				{
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						i++;
						System.out.println("Count down wait exception!");
						continue;
					}
					// seconds-i counts down from the full value; the first message comes after one
					// second has passed.
					Chat.sendMessage(w, "§7Das Spiel startet in §a"+(seconds-i)+" §7Sekunden!");
				}
			}
		}).start();
	}
}
