// Stand-in for the Bukkit API, not the real one: an event that handlers may cancel.
package org.bukkit.event;

/**
 * Every event can be cancelled here, unlike Bukkit, where only Cancellable events can.
 */
public class Event {
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
