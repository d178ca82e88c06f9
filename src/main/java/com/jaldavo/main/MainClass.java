/*
 * Starts and stops the plugin. On enable it stores the plugin instance, builds the listener and
 * reads every .yml file in the games folder into a Game with its GameInfo, adding each to
 * GameManager.games. On disable it writes each of those games back to a file named after the game.
 * The chat prefix stays empty until loading ends. Commands from players are passed to a fresh
 * CommandListener.
 */
package com.jaldavo.main;

import com.jaldavo.commands.CommandListener;
import com.jaldavo.datas.Storages;
import com.jaldavo.game.Game;
import com.jaldavo.game.GameInfo;
import com.jaldavo.game.GameManager;
import com.jaldavo.game.Position;
import com.jaldavo.listener.Listener;

import java.io.File;
import java.io.IOException;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class MainClass extends JavaPlugin {
	/**
	 * Set first in onEnable so that scheduler calls, such as those in Chat's countdown, have a
	 * plugin to pass.
	 */
	public static MainClass INSTANCE;
	/**
	 * Stays empty while games load, so any message sent before onEnable ends carries no prefix.
	 */
	public static String prefix = "";
	@Override
	public void onEnable() {
		INSTANCE = this;
		loadListener();
		Storages.mainFolder = this.getDataFolder();
		Storages.games = new File(Storages.mainFolder, "games");
		// No games folder means there are no saved games, but the prefix still has to be set
		// before the early return.
		if (!Storages.games.exists()) {
			prefix = "§7[§bKingOfHill§7] ";
			return;
		}
		for (File f : Storages.games.listFiles()) {
			// Any other file in the folder is skipped.
			if (f.getPath().endsWith(".yml")) {
				FileConfiguration conf = YamlConfiguration.loadConfiguration(f);
				Game g = new Game();
				GameInfo gi = new GameInfo();
				gi.setName((String) conf.get("Game.data.name"));
				// conf.get returns the raw stored object, so these casts need the values to be
				// stored as whole numbers.
				gi.setDeathmachSpawnRadius((Integer) conf.get("Game.data.deathmatchSpawnRadius"));
				gi.setMinPlayers((Integer) conf.get("Game.data.minPlayers"));
				gi.setMaxPlayers((Integer) conf.get("Game.data.maxPlayers"));
				// The state is not read from the file, so every loaded game starts as joinable.
				gi.setState(Game.State.JOINABLE);
				Position shop = new Position();
				Position spawn = new Position();
				Position deatmatcharea = new Position();
				Position target = new Position();
				// getInt yields 0 and getString yields null for a missing key, so an absent
				// location loads as 0,0,0 with no world.
				shop.x = conf.getInt("Game.data.shop.x");
				shop.y = conf.getInt("Game.data.shop.y");
				shop.z = conf.getInt("Game.data.shop.z");
				shop.world = conf.getString("Game.data.shop.world");
				spawn.x = conf.getInt("Game.data.hillspawn.x");
				spawn.y = conf.getInt("Game.data.hillspawn.y");
				spawn.z = conf.getInt("Game.data.hillspawn.z");
				spawn.world = conf.getString("Game.data.hillspawn.world");
				target.x = conf.getInt("Game.data.hilltarget.x");
				target.y = conf.getInt("Game.data.hilltarget.y");
				target.z = conf.getInt("Game.data.hilltarget.z");
				target.world = conf.getString("Game.data.hilltarget.world");
				deatmatcharea.x = conf.getInt("Game.data.DeathMatchCenter.x");
				deatmatcharea.y = conf.getInt("Game.data.DeathMatchCenter.y");
				deatmatcharea.z = conf.getInt("Game.data.DeathMatchCenter.z");
				deatmatcharea.world = conf.getString("Game.data.DeathMatchCenter.world");
				gi.setShopLoc(shop);
				gi.setDeathmachCenter(deatmatcharea);
				gi.setHillspawn(spawn);
				gi.setHillTarget(target);
				g.setDatas(gi);
				gi.setHilltime(conf.getInt("Game.data.hilltime"));
				GameManager.games.add(g);
			}
		}
		for (Game g : GameManager.games) {
			System.out.println("Game loaded : " + g);
		}
		prefix = "§7[§bKingOfHill§7] ";
	}

	@Override
	public void onDisable() {
		// onEnable only reads these folders and never creates them, so they are made here before
		// any save. Both fields are set in onEnable.
		Storages.mainFolder.mkdirs();
		Storages.games.mkdirs();
		for (Game g : GameManager.games) {
			GameInfo gi = g.getDatas();
			// Loading the existing file first keeps any keys this method does not overwrite. The
			// file is named after the game, so two games with the same name share one file, and
			// the later one in the list wins.
			FileConfiguration conf = YamlConfiguration
					.loadConfiguration(new File(Storages.games, g.getDatas().getName() + ".yml"));
			conf.set("Game.data.name", g.getDatas().getName());
			conf.set("Game.data.deathmatchSpawnRadius", gi.getDeathmachSpawnRadius());
			conf.set("Game.data.minPlayers", gi.getMinPlayers());
			conf.set("Game.data.maxPlayers", gi.getMaxPlayers());
			// These are the keys onEnable reads back; the game state is not written.
			conf.set("Game.data.hilltime", gi.getHilltime());
			conf.set("Game.data.DeathMatchCenter.x", gi.getDeathmachCenter().getX());
			conf.set("Game.data.DeathMatchCenter.y", gi.getDeathmachCenter().getY());
			conf.set("Game.data.DeathMatchCenter.z", gi.getDeathmachCenter().getZ());
			conf.set("Game.data.DeathMatchCenter.world", gi.getDeathmachCenter().world);
			conf.set("Game.data.shop.x", gi.getShopLoc().getX());
			conf.set("Game.data.shop.y", gi.getShopLoc().getY());
			conf.set("Game.data.shop.z", gi.getShopLoc().getZ());
			conf.set("Game.data.shop.world", gi.getShopLoc().world);
			conf.set("Game.data.hillspawn.x", gi.getHillspawn().getX());
			conf.set("Game.data.hillspawn.y", gi.getHillspawn().getY());
			conf.set("Game.data.hillspawn.z", gi.getHillspawn().getZ());
			conf.set("Game.data.hillspawn.world", gi.getHillspawn().world);
			conf.set("Game.data.hilltarget.x", gi.getHillTarget().getX());
			conf.set("Game.data.hilltarget.y", gi.getHillTarget().getY());
			conf.set("Game.data.hilltarget.z", gi.getHillTarget().getZ());
			conf.set("Game.data.hilltarget.world", gi.getHillTarget().world);
			// A failed save is printed, and the loop goes on to the next game.
			try {
				conf.save(new File(Storages.games, g.getDatas().getName() + ".yml"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void loadListener() {
		new Listener(this);
	}

	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// Returning false for non-player senders makes Bukkit show the command's usage message.
		if(!(sender instanceof Player))
			return false;
		// A new CommandListener is built for each command, so its instance fields do not carry
		// over between calls.
		return new CommandListener().onCommand(sender, cmd, commandLabel, args);
	}
}
