// Stand-in for the Bukkit server API, not the real one.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private record Handler(JavaPlugin plugin, Listener listener, Method method, EventPriority priority) {}

	private final List<Handler> handlers = new ArrayList<>();

	/** Each call adds the listener's handlers again, in the order of their names so that runs repeat. */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		Method[] methods = listener.getClass().getMethods();
		Arrays.sort(methods, Comparator.comparing(Method::getName));
		for (Method m : methods) {
			EventHandler h = m.getAnnotation(EventHandler.class);
			if (h != null) {
				// Any annotated method is taken; Bukkit skips, logging an error, one that does not
				// take a single event parameter.
				handlers.add(new Handler(plugin, listener, m, h.priority()));
			}
		}
	}

	public void unregisterAll(JavaPlugin plugin) {
		handlers.removeIf(h -> h.plugin() == plugin);
	}

	/** Lower priorities first, then in the order registered; handlers added or dropped meanwhile wait for the next event. */
	public void callEvent(Object event) {
		List<Handler> now = new ArrayList<>(handlers);
		now.sort(Comparator.comparing(Handler::priority));
		for (Handler h : now) {
			if (h.method().getParameterTypes()[0].isInstance(event)) {
				try {
					h.method().invoke(h.listener(), event);
				} catch (ReflectiveOperationException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
