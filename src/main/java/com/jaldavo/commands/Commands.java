/*
 * Implements the koh subcommands against the shared GameManager.games list, which join, leave,
 * spectate and the setting commands read and which addGame appends to. Most handlers first check a
 * koh permission and answer with a chat message on refusal; help, cmds and info only print text.
 * Settings are found by game name and written into that game's GameInfo, either from a typed value
 * or from the player's current location. load re-runs the plugin's onEnable and then reloads the
 * server.
 */
package com.jaldavo.commands;

import com.jaldavo.game.Game;
import com.jaldavo.game.Game.State;
import com.jaldavo.game.GameInfo;
import com.jaldavo.game.GameManager;
import com.jaldavo.game.Position;
import com.jaldavo.help.Chat;
import com.jaldavo.listener.Listener;
import com.jaldavo.main.MainClass;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public final class Commands {
	/**
	 * Case-insensitive search of the server's loaded worlds by name; returns the first match, or
	 * null when none has that name.
	 */
	public final static World getWorld(String name){
		for(World w : MainClass.INSTANCE.getServer().getWorlds()){
			if(w.getName().equalsIgnoreCase(name))return w;
		}
		return null;
	}
	
	/**
	 * Silently does nothing when no game exists or the player is already in one; otherwise it
	 * joins the game GameManager.getFullestGame returns, after the state checks below.
	 */
	public static void join(Player p) {
		if (!p.hasPermission("koh.play")) {
			Chat.sendMessage(p, "§cKeine Recht auf diesen Befehl!");
			return;
		}
		if (GameManager.games.isEmpty())
			return;
		if(Game.getGame(p)!=null)return;
		Game toJoin = GameManager.getFullestGame();
		if(toJoin==null){
			Chat.sendMessage(p, "§cKein Spiel verfügbar!");
			return;
		}
		if (toJoin.getDatas().getState() == State.RUNNING) {
			Chat.sendMessage(p, "§cKein Spiel verfügbar!");
			return;
		}
		// A full game admits a holder of koh.kick only by passing the first listed player who
		// lacks koh.kick to leave and then joining in that player's place; at most one player is
		// removed per join.
		if (toJoin.getDatas().getState() == State.FULL) {
			if (p.hasPermission("koh.kick")) {
				for (Player pla : toJoin.getPlayers()) {
					if (pla.hasPermission("koh.kick"))
						continue;
					Chat.sendMessage(pla,
							"§cDu wurdest von einem höherrangigem Spieler gekickt!");
					leave(pla);
					Chat.sendMessage(p, "§aDu hast einen niederrangigen Spieler gekickt!");
					toJoin.join(p);
					return;
				}
					// Reached when the loop finds no player without koh.kick in the full game.
					Chat.sendMessage(p, "§cEs gibt in diesem Spiel keinen Kickbaren Spieler!");
					return;
				
			} else {
				Chat.sendMessage(p, "§cAlle Spiele voll!");
				return;
			}
		}
		toJoin.join(p);
	}
	
	public static void leave(Player p) {
		if (!p.hasPermission("koh.play")) {
			Chat.sendMessage(p, "§cKeine Recht auf diesen Befehl!");
			return;
		}
		// Spectating is checked before playing, so a player found in any game's spectator list
		// leaves only that role and has Listener.toggleSpectator applied.
		for(Game g : GameManager.games){
			if(g.getSpectators().contains(p)){
				g.specLeave(p);
				Listener.toggleSpectator(p);
				return;
			}
		}
		if (Game.getGame(p)==null) {
			Chat.sendMessage(p, "§cDu bist in keinem Spiel!");
			return;
		}
		Game.getGame(p).leave(p);
	}
	
	/**
	 * Guards run in order: permission, membership in a game, not being its only player, then the
	 * game's started flag, so a game can be force-started only once.
	 */
	public static void start(Player p) {
		if (!p.hasPermission("koh.forcestart")) {
			Chat.sendMessage(p, "§cKeine Recht auf diesen Befehl!");
			return;
		}
		
		if (Game.getGame(p)==null) {
			Chat.sendMessage(p, "§cDu bist in keinem Spiel!");
			return;
		}
		if(Game.getGame(p).getPlayers().size() == 1){
			Chat.sendMessage(p, "§cDu bist aleine!");
			return;
		}
		if(Game.getGame(p).started){
			Chat.sendMessage(p, "§cDu kannst nur einmal starten!");
			return;
		}
		Game.getGame(p).start();
	}

	public static void addGame(String name, Player p) {
		if (!p.hasPermission("koh.create")) {
			Chat.sendMessage(p, "§cKeine Recht auf diesen Befehl!");
			return;
		}
		// New games get fixed defaults of radius 10, 12 max and 4 min players and state JOINABLE,
		// and are appended to the end of the shared list.
		Game g = new Game();
		GameInfo gi = new GameInfo();
		gi.setDeathmachSpawnRadius(10);
		gi.setMaxPlayers(12);
		gi.setMinPlayers(4);
		gi.setState(State.JOINABLE);
		gi.setName(name);
		g.setDatas(gi);
		GameManager.games.add(g);
		Chat.sendMessage(p,"§aGame §6"+name+"§a hinzugefügt!");
	}
	

	public static void setSettingWithValue(String game, String setting, String value,Player p) {
		if (!p.hasPermission("koh.create")) {
			Chat.sendMessage(p, "§cKeine Recht auf diesen Befehl!");
			return;
		}
		// Matches the name case-sensitively and keeps the last match, so with duplicate names the
		// game added later is the one changed.
		Game playersGame = null;
		for(Game g : GameManager.games){
			if(g.getDatas().getName().equals(game))playersGame = g;
		}
		if(playersGame==null){
			Chat.sendMessage(p, "§cDas Spiel §6"+game+"§c gibt es nicht!");
			return;
		}
		GameInfo setts = playersGame.getDatas();
		// Numeric settings go through Integer.parseInt; text that is not a number changes nothing.
		try {
			if(setting.equalsIgnoreCase("maxplayers"))setts.setMaxPlayers(Integer.parseInt(value));
			if(setting.equalsIgnoreCase("minplayers"))setts.setMinPlayers(Integer.parseInt(value));
			if(setting.equalsIgnoreCase("deathmachspawnradius"))setts.setDeathmachSpawnRadius(Integer.parseInt(value));
		} catch (NumberFormatException e) {
			Chat.sendMessage(p, "§6"+value+"§c ist keine Zahl!");
			return;
		}
		if(setting.equalsIgnoreCase("Name"))setts.setName(value);
		// Writes back the same GameInfo object read above.
		playersGame.setDatas(setts);
		
		Chat.sendMessage(p,"§6"+value+"§a als für §c"+setting+"§a im Spiel §6"+game+"§a gesetzt!");
	}

	public static void setSetting(String gamename,String setting,Player p) {
		if (!p.hasPermission("koh.create")) {
			Chat.sendMessage(p, "§cKeine Recht auf diesen Befehl!");
			return;
		}
		// Unlike setSettingWithValue this lookup ignores case; it also keeps the last matching
		// game.
		Game g = null;
		for(Game temp : GameManager.games)
			if(temp.getDatas().getName().equalsIgnoreCase(gamename))g=temp;
		if(g==null){
			Chat.sendMessage(p, "§cDas Spiel §6"+gamename+"§c gibt es nicht!");
			return;
		}
		GameInfo gi = g.getDatas();
		Location pos = p.getLocation();
		
		// Each setting stores the player's current location converted by Position.getPos; Hilltop
		// and Target are aliases for the hill target, and an unknown setting returns with no
		// message.
		if(setting.equalsIgnoreCase("Hilltop")||setting.equalsIgnoreCase("Target")){
			gi.setHillTarget(Position.getPos(pos));
		}else if(setting.equalsIgnoreCase("hillspawn")){
			gi.setHillspawn(Position.getPos(pos));
		}else if(setting.equalsIgnoreCase("shop")){
			gi.setShopLoc(Position.getPos(pos));
		}else if(setting.equalsIgnoreCase("deathmachcenter")){
			gi.setDeathmachCenter(Position.getPos(pos));
		}else{
			return;
		}
		Chat.sendMessage(p,"§aDie position für §c"+setting+" §a im Spiel §c"+gamename+"§a gesetzt!");
	}
	
	/**
	 * Prints a fixed explanation of the three phases and points to /koh cmds; needs no permission.
	 */
	public static void help(Player p){
		Chat.sendMessage(p,"§a------------------------------");
		Chat.sendMessage(p,"§bKing of the Hill - §6HELP");
		Chat.sendMessage(p,"§a------------------------------");
		Chat.sendMessage(p,"");
		Chat.sendMessage(p,"§8Dieses Spiel besteht aus 3 Phasen:");
		Chat.sendMessage(p,"§6-§1Hillphase");
		Chat.sendMessage(p,"§6-§1Shopphase");
		Chat.sendMessage(p,"§6-§1PvPphase");
		Chat.sendMessage(p,"");
		Chat.sendMessage(p,"§8In der §6Hillphase §8musst du");
		Chat.sendMessage(p,"§8den Berg erklimmen");
		Chat.sendMessage(p,"§8und andere Spieler an diesem hindern!");
		Chat.sendMessage(p,"§8Für jede Sekunde am Berg erhälltst du ");
		Chat.sendMessage(p,"§67§8 Punkte");
		Chat.sendMessage(p,"");
		Chat.sendMessage(p,"§8In der §6Shop-Phase §8kannst du die");
		Chat.sendMessage(p,"§8 bisher erworbenen Punkte");
		Chat.sendMessage(p,"§8 für \n§6WAFFEN§8,\n§6 RÜSTUNG§8,\n§6 LEBEN \n§8und §6ESSEN augeben.");
		Chat.sendMessage(p,"");
		Chat.sendMessage(p,"§8In der PVP Phase spielen alle gegen alle.");
		Chat.sendMessage(p,"§8(Mit den erworbenen gegenständen)");
		Chat.sendMessage(p,"");
		Chat.sendMessage(p,"§aAlle Kommands mit :§6 /koh cmds");
		Chat.sendMessage(p,"§cMit dem Prefix:§a@asendest du globale nachrichten");
	}
	
	/**
	 * Always lists the general commands, then adds each group only if the player holds its
	 * permission: koh.play, koh.forcestart, koh.create and koh.load.
	 */
	public static void cmds(Player p){
		Chat.sendMessage(p,"§a------------------------------");
		Chat.sendMessage(p,"§bKing of the Hill - §6Commands");
		Chat.sendMessage(p,"§a------------------------------");
		Chat.sendMessage(p,"");
		Chat.sendMessage(p,"§6/§akoh");
		Chat.sendMessage(p,"§6/§akoh info");
		Chat.sendMessage(p,"§6/§akoh commands");
		Chat.sendMessage(p,"§6/§akoh help");
		if(p.hasPermission("koh.play")){
			Chat.sendMessage(p,"§6/§akoh join");
			Chat.sendMessage(p,"§6/§akoh leave");
			Chat.sendMessage(p,"§6/§akoh spec");
			Chat.sendMessage(p,"§6/§akoh spectate");
		}
		if(p.hasPermission("koh.forcestart"))Chat.sendMessage(p,"§6/§akoh start");
		if(p.hasPermission("koh.create")){
			Chat.sendMessage(p,"§6/§akoh add Game <name>");
			Chat.sendMessage(p,"§6/§akoh <game> set <WAS>");
			Chat.sendMessage(p,"§6/§akoh <game> set <WAS> <Wert>");
		}
		if(p.hasPermission("koh.load"))Chat.sendMessage(p,"§6/§akoh load");
	}
	
	
	/**
	 * Prints a fixed info banner to any player, with no permission check.
	 */
	public static void info(Player p){
		Chat.sendMessage(p,"§a------------------------------");
		Chat.sendMessage(p,"§bKing of the Hill - §6INFO");
		Chat.sendMessage(p,"§a------------------------------");
		Chat.sendMessage(p,"");
		Chat.sendMessage(p,"§6Author: §aExampleDev");
		Chat.sendMessage(p,"§6Version: §a2.1");
		Chat.sendMessage(p,"§6Date: §a26.9.2016");
		Chat.sendMessage(p,"§6THIS BUILD IS MADE FOR : ");
		Chat.sendMessage(p,"§aplay.server.example");
	}
	
	public static void load(Player p) {
		if(!p.hasPermission("koh.load")){
			Chat.sendMessage(p, "§cKeine Recht auf diesen Befehl!");
			return;
		}
		// Re-runs the plugin's onEnable before the server reload; if the reload through getServer
		// throws, Bukkit.reload is tried instead.
		MainClass.INSTANCE.onEnable();
		try{
			MainClass.INSTANCE.getServer().reload();
		}catch(Exception e){
			Bukkit.reload();
		}
		Chat.sendMessage(p, "§aConfig reloaded!");
	}
	
	public static void spectate(Player p) {
		if(!p.hasPermission("koh.play")){
			Chat.sendMessage(p, "§cKeine Recht auf diesen Befehl!");
			return;
		}
		if(Game.getGame(p)!=null){
			Chat.sendMessage(p,"§cDu kannst nicht in Game spectaten!");
			return;
		}
		ArrayList<Game> games = GameManager.games;
		
		// one slot per game, rounded up to whole rows of 9
		Inventory choosePan;
		// Up to nine games, including none, give one row of 9 slots; more games round up, so 10
		// games give (10 + 8) / 9 = 2 rows, 18 slots.
		if (games.size() <= 9)
			choosePan = Bukkit.createInventory(null, 9, "§1Spectator Menü");
		else
			choosePan = Bukkit.createInventory(null, ((games.size() + 8) / 9) * 9,
					"§1Spectator Menü");
		// Slot index equals the game's index in GameManager.games, and only RUNNING games get an
		// item, so slots of other games stay empty; each item's lore lists the game's current
		// player names.
		for (int i = 0; i < games.size(); i++) {
			if (games.get(i).getDatas().getState() == State.RUNNING) {
				ArrayList<String> lore = new ArrayList<>();
				lore.add("§cSpieler:");
				for (Player player : games.get(i).getPlayers()) {
					lore.add("§a   -" + player.getName());
				}
				choosePan.setItem(
						i,
						Listener.createItem(Material.COMMAND, "§a"
								+ games.get(i).getDatas().getName(), lore, 1));
			}
		}
		p.openInventory(choosePan);
		return;
	}
}
