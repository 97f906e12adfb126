// Stand-in for the Bukkit server API, not the real one.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.plugin.java.JavaPlugin;

/** Counts server ticks, 20 a second; the stand-in server calls tick(). */
public class BukkitScheduler {
	private record Task(JavaPlugin plugin, Runnable task, long firstTick, long period) {}

	private final List<Task> tasks = new ArrayList<>();
	private long currentTick;

	/**
	 * Returns nothing, where Bukkit returns the new task's id.
	 */
	public void scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Task(plugin, task, currentTick + delay, period));
	}

	public void cancelTasks(JavaPlugin plugin) {
		tasks.removeIf(t -> t.plugin() == plugin);
	}

	public void tick() {
		currentTick++;
		for (Task t : new ArrayList<>(tasks)) {
			if (currentTick >= t.firstTick() && (currentTick - t.firstTick()) % t.period() == 0) {
				t.task().run();
			}
		}
	}
}
