/*
 * Holds one game's settings and its current state, read and written by Game. Defaults allow 4 to
 * 12 players, a deathmatch spawn radius of 10 and a hill phase of 3 minutes; the four positions
 * stay null until set, and Game converts them with toLocation when teleporting.
 */
package com.jaldavo.game;

public class GameInfo{
	private int maxPlayers = 12;
	private int minPlayers = 4;
	/**
	 * Starts JOINABLE; Game moves it to FULL on reaching maxPlayers, to RUNNING when the match
	 * begins, and back to JOINABLE when a player leaves outside a running match.
	 */
	private Game.State state = Game.State.JOINABLE;
	private Position hillspawn;
	private Position hillTarget;
	private Position shopLoc;
	private Position deathmachCenter;
	/**
	 * Used as a modulus bound, so spawn offsets on each axis stay strictly within this many blocks
	 * of the center.
	 */
	private int deathmachSpawnRadius = 10;
	private String name = "Name";
	/**
	 * In minutes: Game multiplies it by 60 to get the number of one-second hill rounds.
	 */
	private int hilltime = 3;

	public GameInfo(String name)
	{
		setName(name);
	}
	public GameInfo(){
		hilltime = 3;
	}
	public int getMaxPlayers() {
		return maxPlayers;
	}
	public void setMaxPlayers(int maxPlayers) {
		this.maxPlayers = maxPlayers;
	}
	public int getMinPlayers() {
		return minPlayers;
	}
	public void setMinPlayers(int minPlayers) {
		this.minPlayers = minPlayers;
	}
	public Game.State getState() {
		return state;
	}
	public void setState(Game.State state) {
		this.state = state;
	}
	public Position getHillspawn() {
		return hillspawn;
	}
	public void setHillspawn(Position hillspawn) {
		this.hillspawn = hillspawn;
	}
	public Position getHillTarget() {
		return hillTarget;
	}
	public void setHillTarget(Position hillTarget) {
		this.hillTarget = hillTarget;
	}
	public Position getShopLoc() {
		return shopLoc;
	}
	public void setShopLoc(Position shopLoc) {
		this.shopLoc = shopLoc;
	}
	public Position getDeathmachCenter() {
		return deathmachCenter;
	}
	public void setDeathmachCenter(Position deathmachCenter) {
		this.deathmachCenter = deathmachCenter;
	}
	public int getDeathmachSpawnRadius() {
		return deathmachSpawnRadius;
	}
	public void setDeathmachSpawnRadius(int deathmachSpawnRadius) {
		this.deathmachSpawnRadius = deathmachSpawnRadius;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	@Override
	public String toString() {
		return "GameInfo [maxPlayers=" + maxPlayers + ", minPlayers=" + minPlayers + ", state=" + state + ", hillspawn="
				+ hillspawn + ", hillTarget=" + hillTarget + ", shopLoc=" + shopLoc + ", deathmachCenter="
				+ deathmachCenter + ", deathmachSpawnRadius=" + deathmachSpawnRadius + ", name=" + name + "]";
	}
	public int getHilltime() {
		return hilltime;
	}
	public void setHilltime(int hilltime) {
		this.hilltime = hilltime;
	}
}
