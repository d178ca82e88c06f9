/*
 * Dispatches the koh command to the static handlers in Commands, choosing by argument count: one
 * word selects an action, three or four words create a game or change one of its settings, and
 * every unmatched form falls back to the help text.
 */
package com.jaldavo.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandListener  {
	
	
	/**
	 * Returns false only for commands other than koh; every koh form returns true, ending at help
	 * when nothing matches.
	 */
	public boolean onCommand(CommandSender sender, Command command,
			String label, String[] args)  {
		 Player p = (Player) sender;
		if (command.getName().equalsIgnoreCase("koh")) {
			
			// Keywords match case-insensitively, and both spec and spectate lead to the same
			// handler.
			if (args.length == 1) {
				String arg = args[0];
				if (arg.equalsIgnoreCase("join")) {
					Commands.join(p);
					return true;
				}
				if (arg.equalsIgnoreCase("leave")) {
					Commands.leave(p);
					return true;
				}
				if (arg.equalsIgnoreCase("start")) {
					Commands.start(p);
					return true;
				}
				if (arg.equalsIgnoreCase("help")) {
					Commands.help(p);
					return true;
				}
				if (arg.equalsIgnoreCase("cmds")) {
					Commands.cmds(p);
					return true;
				}
				if (arg.equalsIgnoreCase("info")) {
					Commands.info(p);
					return true;
				}
				if (arg.equalsIgnoreCase("load")) {
					Commands.load(p);
					return true;
				}
				if (arg.equalsIgnoreCase("spectate")) {
					Commands.spectate(p);
					return true;
				}
				if (arg.equalsIgnoreCase("spec")) {
					Commands.spectate(p);
					return true;
				}
			} else if (args.length == 2){
			}else if(args.length == 3){
				if ((args[0].equalsIgnoreCase("add")) && args[1].equalsIgnoreCase("Game")) {
					Commands.addGame(args[2],p);
					return true;
				}
				// Form is game name, then set, then a position setting taken from where the player
				// stands.
				if(args[1].equalsIgnoreCase("set")){
					String gamename = args[0];
					String setting = args[2];
					Commands.setSetting(gamename,setting,p);
					return true;
				}
			}else if(args.length == 4){
				// Form is game name, then set, then the setting name, then the value typed for it.
				if(args[1].equalsIgnoreCase("set")){
					String toSet = args[2];
					String value = args[3];
					String gamename = args[0];
					Commands.setSettingWithValue(gamename,toSet,value,p);
					return true;
				}
			}
			Commands.help(p);
			return true;
		}
		return false;
	}
	
}
