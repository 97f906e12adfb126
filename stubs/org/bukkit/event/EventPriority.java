// Stand-in for the Bukkit server API, not the real one.
package org.bukkit.event;

/** Handlers of a lower priority run first. */
public enum EventPriority {
	/**
	 * Bukkit also has LOWEST, LOW, HIGHEST and MONITOR.
	 */
	NORMAL, HIGH
}
