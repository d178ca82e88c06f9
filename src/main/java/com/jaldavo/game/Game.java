/*
 * Runs one match: players and spectators join and leave, and once enough players are in, a
 * background thread takes the match through the HILL, SHOP and PVP phases. join and leave rebuild
 * all as a fresh union of players and spectators, save each player's prior location for the return
 * trip, and move the shared GameInfo state between JOINABLE, FULL and RUNNING. The match thread
 * only sleeps and counts; every step that touches players, points or the phase is handed to the
 * server main thread through the Bukkit scheduler. Points live in a map and are copied into each
 * player's level, which the sidebar and the shop read.
 */
package com.jaldavo.game;

import com.jaldavo.help.Chat;
import com.jaldavo.main.MainClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public class Game {
	public enum Phase
	{
		HILL,SHOP,PVP
	}
	public enum State
	{
		JOINABLE,FULL,RUNNING
	}
	/**
	 * Active players; join, leave, joinSpec and specLeave rebuild all as a new list from this and
	 * spectators after each change.
	 */
	private ArrayList<Player> players = new ArrayList<Player>();
	private ArrayList<Player> spectators = new ArrayList<Player>();
	private ArrayList<Player> all = new ArrayList<Player>();
	/**
	 * Where each player or spectator stood before joining; leave and specLeave teleport them back
	 * there and drop the entry.
	 */
	private HashMap<Player, Location> oldLocationes = new HashMap<Player,Location>();
	/**
	 * Match score per player, written only inside main-thread tasks; each value is copied into the
	 * player's level, which is what the sidebar and Product.buy read.
	 */
	private HashMap<Player, Integer> points = new HashMap<Player, Integer>();
	private GameInfo datas;
	private Phase phase;
	public boolean started = false;
	public boolean ended = false;
	/**
	 * The match thread created by start; leave interrupts it when the game empties or drops below
	 * the minimum.
	 */
	private Thread runner;
	private Objective objective;	
	/**
	 * Task id of the repeating sidebar refresh, kept so the task can cancel itself.
	 */
	private int scedular;
	/**
	 * Seconds elapsed since startSidebar, counted up by that task.
	 */
	private int count;
	public void startSidebar() {
		count = 0;
		scedular = Bukkit.getScheduler().scheduleSyncRepeatingTask(MainClass.INSTANCE, new Runnable() {
			public void run() {
				count++;
				refreshSidebar();
				// The task runs every 20 ticks, about once a second, so it cancels after
				// hilltime*60 refreshes: with a hilltime of 3 that is 180, the same count as the
				// hill loop.
				if(count==datas.getHilltime()*60)
					Bukkit.getScheduler().cancelTask(scedular);
			}
		}, 0, 20L);
	}
	/**
	 * Gives each player a fresh scoreboard listing every player with their level; the viewer's own
	 * line is green with score 1 and the others red with score 0, so the viewer's line sorts to
	 * the top of the sidebar.
	 */
	public void refreshSidebar() {
		for(Player p:players) {
			ScoreboardManager manager = Bukkit.getScoreboardManager();
			Scoreboard scoreboard = manager.getNewScoreboard();

			// objective is overwritten for each viewer, so after the loop it holds the last
			// player's.
			objective = scoreboard.registerNewObjective("points", "dummy");
			objective.setDisplaySlot(DisplaySlot.SIDEBAR);
			objective.setDisplayName("§a§LPunkte");
			for(Player pl:players) {
				// Players are matched by name, not by object, to pick out the viewer's own line.
				if(!pl.getName().equals(p.getName())) {
					Score s = objective.getScore("§c"+pl.getName()+" : §6 "+pl.getLevel());
					s.setScore(0);					
				}else {
					Score s = objective.getScore("§a"+pl.getName()+" : §6 "+pl.getLevel());
					s.setScore(1);					
				}
			}
			p.setScoreboard(scoreboard);
		}
	}
	/**
	 * A game already RUNNING is not restarted; the match is then timed on a separate thread, which
	 * hands each step to the server's main thread.
	 */
	public void start() {
		if(datas.getState()==State.RUNNING){
			return;
		}
		runner = new Thread(new Runnable() {
			@SuppressWarnings("deprecation")
			public void run() {
				// The sleep below is one second longer than the countdown length passed here.
				Chat.startCountdown(Game.this,15);
				try {
					Thread.sleep(16000);
				} catch (InterruptedException e1) {
					// Interrupted by leave() when the game emptied: the match does not begin.
					return;
				}
				// Every participant in all, spectators included, gets level 0, a 50-point entry
				// and a teleport to the hill spawn before the phase and state change.
				Bukkit.getScheduler().scheduleSyncDelayedTask(MainClass.INSTANCE, new Runnable() {
					public void run() {
						points.clear();
						for(Player p:all) {
							p.setLevel(0);
							points.put(p, 50);
							p.teleport(getDatas().getHillspawn().toLocation());
							Chat.sendMessage(p,"§aDas Spiel hat begonnen!");
						}
						setPhase(Phase.HILL);
						getDatas().setState(State.RUNNING);
					}
				});
				// hilltime is read once here, so changing it during the match does not alter this
				// hill phase.
				int minutes = datas.getHilltime();
				startSidebar();
				// once per second, players at or above the hill target height earn 7 points
				for(int i  = 0; i<minutes*60;i++) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						System.err.println("Not important Error!");
						// An interrupt ends only this sleep and clears the thread's interrupt
						// flag, so the loop skips that second's award and carries on with the
						// next.
						continue;
					}
					// The task reads players when it runs on the main thread, so players who left
					// in the meantime are not scored.
					Bukkit.getScheduler().scheduleSyncDelayedTask(MainClass.INSTANCE, new Runnable() {
						public void run() {
							for(Player p :players) {
								// Only height counts: X and Z are ignored, so any spot at or above
								// the target's y scores.
								if(p.getLocation().getBlockY()>=getDatas().getHillTarget().y) {
									// A seeded player gets 7 added to their stored points and the
									// total copied to their level: from 50, one second on the hill
									// gives 57.
									if(points.containsKey(p)) {
										int point = points.get(p)+7;
										points.remove(p);
										points.put(p,point);
										p.setLevel(point);
										Chat.sendMessage(p, "Du hast 7 Punkte erhalten!");
									}else {
										// A player with no entry, such as one who joined after the
										// seeding, starts at 7.
										points.put(p, 7);
										p.setLevel(7);
										Chat.sendMessage(p, "Du hast 7 Punkte erhalten!");
									}
								}
							}
						}
					});
				}
				// The book is built once and shared by the next two tasks: one hands it out, the
				// other removes matching items from each inventory when PVP starts.
				ItemStack shopItem = new ItemStack(Material.BOOK,1,(short) 0); 
				ItemMeta meta = shopItem.getItemMeta();
				meta.setDisplayName("§6Shop");
				meta.setLore(new ArrayList<String>());
				shopItem.setItemMeta(meta);
				// all already holds the players, so players are teleported twice; only players get
				// the book, placed in the main hand.
				Bukkit.getScheduler().scheduleSyncDelayedTask(MainClass.INSTANCE, new Runnable() {
					public void run() {
						for(Player p : all) {
							p.teleport(getDatas().getShopLoc().toLocation());
						}
						for(Player p:players) {
							p.teleport(getDatas().getShopLoc().toLocation());
							p.setItemInHand(shopItem);
						}
						setPhase(Phase.SHOP);
					}
				});
				// The shop phase lasts 30 seconds, then a 10-count countdown with an 11-second
				// sleep; an interrupt here is printed and the match moves on early.
				try {
					Thread.sleep(30000);
				} catch (InterruptedException e2) {
					e2.printStackTrace();
				}
				Chat.startCountdown(Game.this, 10);
				try {
					Thread.sleep(11000);
				} catch (InterruptedException e) {
					System.err.println("Hard Error");
				}
				Bukkit.getScheduler().scheduleSyncDelayedTask(MainClass.INSTANCE, new Runnable() {
					public void run() {
						setPhase(Phase.PVP);
						for(Player p : players) {
							p.getInventory().remove(shopItem);
							// nextInt() % radius lies strictly between -radius and radius, and the
							// random sign flip keeps it there: with radius 10, -23 % 10 is -3,
							// flipped to 3. Each axis is drawn separately; height stays the
							// center's.
							int randomX = new Random().nextInt() % getDatas().getDeathmachSpawnRadius();
							int randomZ = new Random().nextInt() % getDatas().getDeathmachSpawnRadius();
							boolean minusX = new Random().nextBoolean();
							boolean minusZ = new Random().nextBoolean();
							if(minusX)
								randomX *= -1;
							if(minusZ)
								randomZ *= -1;
							Location basic = getDatas().getDeathmachCenter().toLocation();
							basic.add(randomX, 0, randomZ);
							p.teleport(basic);
						}
						// Spectators are scattered the same way as players but keep their
						// inventories.
						for(Player spec:spectators) {
							int randomX = new Random().nextInt() % getDatas().getDeathmachSpawnRadius();
							int randomZ = new Random().nextInt() % getDatas().getDeathmachSpawnRadius();
							boolean minusX = new Random().nextBoolean();
							boolean minusZ = new Random().nextBoolean();
							if(minusX)
								randomX *= -1;
							if(minusZ)
								randomZ *= -1;
							Location basic = getDatas().getDeathmachCenter().toLocation();
							basic.add(randomX, 0, randomZ);
							spec.teleport(basic);
						}
					}
				});
			}
		});
		// started is set before the thread runs, so a join arriving during the countdown does not
		// call start again.
		started = true;
		runner.start();
	}
	/**
	 * Linear search of every registered game's all list; returns the first game holding the
	 * player, or null when none does.
	 */
	public static Game getGame(Player p) {
		for(Game g:GameManager.games) {
			if(g.all.contains(p))
				return g;
		}
		return null;
	}
	public GameInfo getDatas() {
		return datas;
	}
	public void setDatas(GameInfo datas) {
		this.datas = datas;
	}
	/**
	 * Replaces the list without rebuilding all, so all lags behind until the next join or leave.
	 */
	public void setPlayers(ArrayList<Player> players) {
		this.players = players;
	}
	public ArrayList<Player> getPlayers() {
		return players;
	}
	public void join(Player p) {
		p.setLevel(0);
		players.add(p);
		// A new list is built rather than updating the old one, so lists earlier returned by
		// getAll do not see this join.
		all = new ArrayList<Player>();
		all.addAll(players);
		all.addAll(spectators);
		// FULL is set only when the count equals the maximum exactly.
		if(players.size()==datas.getMaxPlayers()) {
			datas.setState(State.FULL);
		}
		// The prior location is saved before the teleport so leave can return the player there.
		oldLocationes.put(p, p.getLocation());
		p.teleport(datas.getHillspawn().toLocation());
		for(Player pl:all) {
			Chat.sendMessage("§6[player]§a ist dem Spiel beigetreten!§0[§a[players]§0/§6[maxplayers]§0]"
					.replace("[player]", p.getName())
					.replace("[players]", players.size()+"")
					.replace("[maxplayers]", datas.getMaxPlayers()+""),pl);
		}
		p.getInventory().clear();
		p.setLevel(0);
		p.setHealth(20);
		p.setSaturation(20);
		p.setGameMode(GameMode.ADVENTURE);
		// Once started, later joiners only get the setup above; otherwise reaching the minimum
		// count triggers start.
		if(started) {
			return;
		}
		if(players.size()>=getDatas().getMinPlayers()) {
			start();
		}
	}
	public void leave(Player p) {
		players.remove(p);
		all = new ArrayList<Player>();
		all.addAll(players);
		all.addAll(spectators);
		// The saved location is used for the teleport before its entry is removed.
		p.teleport(oldLocationes.get(p));
		// A fresh empty scoreboard removes the match sidebar from the leaver's view.
		p.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());
		oldLocationes.remove(p);
		for(Player pl:all) {
			Chat.sendMessage("§6[player] §ahat das Spiel verlassen!§0[§a[players]§0/§6[maxplayers]§0]"
					.replace("[player]", p.getName())
					.replace("[players]", players.size()+"")
					.replace("[maxplayers]", datas.getMaxPlayers()+""),pl);
		}
		// Outside a running match, a leave frees a slot, so the game is JOINABLE again; a lone
		// remaining player is removed too, and that nested leave() call handles the empty-game reset.
		if(this.datas.getState()!= Game.State.RUNNING) {
			datas.setState(State.JOINABLE);
			if(getPlayers().size()==1) {
				// Each nested leave assigns a new list to all, so this loop keeps iterating the
				// old, unchanged list; the nested call that removes the last player runs the
				// empty-game reset.
				for(Player P: all) {
					Chat.sendMessage(P, "§cInterruption!");
					leave(P);
				}
			}
			if(getPlayers().size()==0) {
				setPhase(Game.Phase.HILL);
				datas.setState(State.JOINABLE);
				if(started) {
					runner.interrupt();
					started = false;
				}
			}
		}
		// Potion effects are cleared whether or not a match is running.
		for(PotionEffect poti:p.getActivePotionEffects()) {
			p.removePotionEffect(poti.getType());
		}
		// During a running match, dropping below the minimum interrupts the match thread, which
		// only cuts short its current wait: the match plays on to its end. started is reset.
		if((getDatas().getMinPlayers() > players.size() && (runner != null && runner.isAlive()))&&datas.getState()==State.RUNNING) {
			runner.interrupt();
			started = false;
		}
	}

	@Override
	public String toString() {
		return "Game [players=" + players + ", oldLocationes=" + oldLocationes + ", points=" + points + ", datas="
				+ datas + ", started=" + started + "]";
	}
	public Phase getPhase() {
		return phase;
	}
	public ArrayList<Player> getSpectators() {
		return spectators;
	}
	public void setSpectators(ArrayList<Player> spectators) {
		this.spectators = spectators;
	}
	public ArrayList<Player> getAll() {
		return all;
	}
	public void setAll(ArrayList<Player> all) {
		this.all = all;
	}
	public void setPhase(Phase phase) {
		this.phase = phase;
	}
	public HashMap<Player, Location> getOldLocationes() {
		return oldLocationes;
	}
	/**
	 * Spectators are not teleported on joining; only their location is saved so specLeave can
	 * return them.
	 */
	public void joinSpec(Player p) {
		oldLocationes.put(p, p.getLocation());
		spectators.add(p);
		all = new ArrayList<Player>();
		all.addAll(players);
		all.addAll(spectators);
	}
	/**
	 * Expects an earlier joinSpec: the saved location is used for the teleport before the entry is
	 * removed.
	 */
	public void specLeave(Player p) {
		p.teleport(oldLocationes.get(p));
		oldLocationes.remove(p);
		spectators.remove(p);
		all = new ArrayList<Player>();
		all.addAll(players);
		all.addAll(spectators);
	}
}
