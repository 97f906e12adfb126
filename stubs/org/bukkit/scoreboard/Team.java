// Stand-in for the Bukkit server API, not the real one.
package org.bukkit.scoreboard;

import org.bukkit.entity.Player;

public class Team {
	private final Scoreboard scoreboard;
	private final String name;
	private String prefix = "";

	Team(Scoreboard scoreboard, String name) {
		this.scoreboard = scoreboard;
		this.name = name;
	}

	public String getName() { return name; }
	public String getPrefix() { return prefix; }
	public void setPrefix(String prefix) { this.prefix = prefix; }
	/**
	 * Keyed by Player object, where Bukkit keys team entries by name.
	 */
	public void addPlayer(Player player) { scoreboard.playerTeams.put(player, this); }
}
