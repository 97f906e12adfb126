// Stand-in for the Bukkit server API, not the real one.
package org.bukkit.entity;

import java.util.Collection;
import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.Scoreboard;

public class Player implements CommandSender {
	private final String name;
	private final Collection<String> permissions;
	private String displayName;
	private Scoreboard scoreboard;

	public Player(String name, Collection<String> permissions) {
		this.name = name;
		this.permissions = permissions;
		this.displayName = name;
	}

	public String getName() { return name; }
	/**
	 * Only the listed names count here; Bukkit also grants permissions by their defaults, such as
	 * those given to operators.
	 */
	public boolean hasPermission(String permission) { return permissions.contains(permission); }
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String name) { displayName = name; }
	public Scoreboard getScoreboard() { return scoreboard; }
	public void setScoreboard(Scoreboard scoreboard) { this.scoreboard = scoreboard; }

	@Override
	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + message);
	}

	/** The player is told why and leaves the server. */
	public void kickPlayer(String message) {
		System.out.println("[kick " + name + "] " + message);
		Bukkit.getServer().quit(this);
	}
}
