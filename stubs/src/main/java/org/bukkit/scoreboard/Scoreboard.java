// Stand-in for the Bukkit API, not the real one: a board of objectives, one of them shown in a slot.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.List;

public class Scoreboard {
	private final List<Objective> objectives = new ArrayList<>();

	/**
	 * Name and criteria are ignored and duplicates are allowed, unlike Bukkit, which throws for a
	 * name already in use.
	 */
	public Objective registerNewObjective(String name, String criteria) {
		Objective objective = new Objective();
		objectives.add(objective);
		return objective;
	}

	public Objective getObjective(DisplaySlot slot) {
		for (Objective o : objectives)
			if (o.slot == slot)
				return o;
		return null;
	}
}
