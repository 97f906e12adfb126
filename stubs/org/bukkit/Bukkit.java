// Stand-in for the Bukkit server API, not the real one.
package org.bukkit;

import java.util.Collection;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {
	private static Server server;

	public static Server getServer() { return server; }
	/**
	 * Overwrites any earlier server here; Bukkit's setServer throws once a server is set.
	 */
	public static void setServer(Server s) { server = s; }
	public static PluginManager getPluginManager() { return server.getPluginManager(); }
	public static ScoreboardManager getScoreboardManager() { return server.getScoreboardManager(); }
	public static Player getPlayer(String name) { return server.getPlayer(name); }
	public static Collection<Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
	public static void broadcastMessage(String message) { server.broadcastMessage(message); }
	public static void reload() { server.reload(); }
}
