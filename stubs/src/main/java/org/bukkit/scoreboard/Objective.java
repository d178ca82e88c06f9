// Stand-in for the Bukkit API, not the real one: a titled list of entries and their scores.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Objective {
	DisplaySlot slot;
	private String displayName;
	private final Map<String, Score> scores = new LinkedHashMap<>();

	public void setDisplaySlot(DisplaySlot slot) {
		this.slot = slot;
	}

	public void setDisplayName(String name) {
		displayName = name;
	}

	public Score getScore(String entry) {
		return scores.computeIfAbsent(entry, k -> new Score());
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(displayName);
		for (Map.Entry<String, Score> e : scores.entrySet())
			text.append(" | ").append(e.getKey()).append(" = ").append(e.getValue().score);
		return text.toString();
	}
}
