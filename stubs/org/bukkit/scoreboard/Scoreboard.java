// Stand-in for the Bukkit server API, not the real one.
package org.bukkit.scoreboard;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.entity.Player;

public class Scoreboard {
	private final Map<String, Team> teams = new HashMap<>();
	/** A player stands in one team of a scoreboard at a time. */
	final Map<Player, Team> playerTeams = new HashMap<>();

	public Team registerNewTeam(String name) {
		Team team = new Team(this, name);
		// A taken name replaces the old team; Bukkit's registerNewTeam throws instead.
		teams.put(name, team);
		return team;
	}

	public Team getTeam(String name) { return teams.get(name); }
	public Team getPlayerTeam(Player player) { return playerTeams.get(player); }
}
