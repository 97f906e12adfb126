// Stand-in for the Bukkit server API, not the real one.
package org.bukkit.scoreboard;

public class ScoreboardManager {
	/**
	 * Bukkit's manager also offers getMainScoreboard.
	 */
	public Scoreboard getNewScoreboard() { return new Scoreboard(); }
}
