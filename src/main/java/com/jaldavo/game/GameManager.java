package com.jaldavo.game;

import java.util.ArrayList;

/**
 * Holds every game in one shared static list.
 */
public class GameManager {
	public static ArrayList<Game> games = new ArrayList<>();
	
	/**
	 * Starts from the first game whatever its state; a JOINABLE game replaces it while it is not
	 * JOINABLE, or when it has strictly more players, so ties keep the earlier game. The first game
	 * is returned only when no game is JOINABLE.
	 */
	public static Game getFullestGame() {
		if(games.size()==0)
			return null;
		Game fullest = games.get(0);
		for(Game game:games) {
			if(game.getDatas().getState()==Game.State.JOINABLE) {
				if(fullest.getDatas().getState()!=Game.State.JOINABLE || game.getPlayers().size()>fullest.getPlayers().size()) {
					fullest = game;
				}
			}
		}
		return fullest;
	}
}
