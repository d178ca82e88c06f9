// Stand-in for the Bukkit API, not the real one: tasks run on the server's tick thread, holding the server as its main thread does, in 50 ms ticks; repeating ones until cancelled.
package org.bukkit.scheduler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Runs each task on one daemon thread while holding the server's lock, counting a tick as 50 ms;
 * ids count up from 1, and the owners map lets cancelTasks stop one plugin's tasks.
 */
public class BukkitScheduler {
	private final ScheduledExecutorService ticks = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "Server tick");
		t.setDaemon(true);
		return t;
	});
	private final Map<Integer, ScheduledFuture<?>> tasks = new HashMap<>();
	private final Map<Integer, JavaPlugin> owners = new HashMap<>();
	private int lastId;

	public synchronized int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.put(++lastId, ticks.scheduleAtFixedRate(onMainThread(task), delay * 50, Math.max(1, period) * 50,
				TimeUnit.MILLISECONDS));
		owners.put(lastId, plugin);
		return lastId;
	}

	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task) {
		return scheduleSyncDelayedTask(plugin, task, 0);
	}

	public synchronized int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		tasks.put(++lastId, ticks.schedule(onMainThread(task), delay * 50, TimeUnit.MILLISECONDS));
		owners.put(lastId, plugin);
		return lastId;
	}

	private static Runnable onMainThread(Runnable task) {
		Object server = Bukkit.getServer();
		return () -> {
			synchronized (server) {
				try {
					task.run();
				} catch (RuntimeException e) {
					e.printStackTrace(System.out);
				}
			}
		};
	}

	public synchronized void cancelTask(int id) {
		ScheduledFuture<?> task = tasks.remove(id);
		if (task != null)
			task.cancel(false);
		owners.remove(id);
	}

	public synchronized void cancelTasks(JavaPlugin plugin) {
		for (Integer id : new HashMap<>(owners).keySet())
			if (owners.get(id) == plugin)
				cancelTask(id);
	}

	public void shutdown() {
		ticks.shutdownNow();
	}
}
