package com.jaldavo.game;

import java.util.ArrayList;

/**
 * Holds every game in one shared static list.
 */
public class GameManager {
	public static ArrayList<Game> games = new ArrayList<>();
	
	/**
	 * Starts from the first game whatever its state; only a JOINABLE game with strictly more
	 * players replaces it, so ties keep the earlier game.
	 */
	public static Game getFullestGame() {
		if(games.size()==0)
			return null;
		Game fullest = games.get(0);
		for(Game game:games) {
			if(game.getDatas().getState()==Game.State.JOINABLE) {
				if(game.getPlayers().size()>fullest.getPlayers().size()) {
					fullest = game;
				}
			}
		}
		return fullest;
	}
}
