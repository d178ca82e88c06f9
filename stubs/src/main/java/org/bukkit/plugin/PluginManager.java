// Stand-in for the Bukkit API, not the real one: finds listeners' @EventHandler methods and passes each event to those that take its type, in priority order.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Keeps handlers in one list sorted by priority, so equal priorities keep registration order; each
 * event goes to every handler whose parameter accepts it, and a handler's exception is printed,
 * not passed on.
 */
public class PluginManager {
	private static class Handler {
		final JavaPlugin plugin;
		final Listener listener;
		final Method method;
		final int priority;

		Handler(JavaPlugin plugin, Listener listener, Method method) {
			this.plugin = plugin;
			this.listener = listener;
			this.method = method;
			priority = method.getAnnotation(EventHandler.class).priority().ordinal();
		}
	}

	private final List<Handler> handlers = new ArrayList<>();

	public synchronized void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method m : listener.getClass().getMethods())
			if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1
					&& Event.class.isAssignableFrom(m.getParameterTypes()[0]))
				handlers.add(new Handler(plugin, listener, m));
		handlers.sort(Comparator.comparingInt(h -> h.priority));
	}

	public synchronized void unregister(JavaPlugin plugin) {
		handlers.removeIf(h -> h.plugin == plugin);
	}

	public void callEvent(Event event) {
		List<Handler> list;
		synchronized (this) {
			list = new ArrayList<>(handlers);
		}
		for (Handler h : list) {
			if (!h.method.getParameterTypes()[0].isInstance(event))
				continue;
			try {
				h.method.invoke(h.listener, event);
			} catch (InvocationTargetException | IllegalAccessException e) {
				System.out.println("Could not pass " + event.getClass().getSimpleName() + " to " + h.method + ":");
				(e.getCause() == null ? e : e.getCause()).printStackTrace(System.out);
			}
		}
	}
}
