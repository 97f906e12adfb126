// Stand-in for the Bukkit server API, not the real one.
package org.bukkit.help;

import org.bukkit.Server;

/** A topic for each plug-in command, and for the server's own reload and rl. */
public class HelpMap {
	private final Server server;

	public HelpMap(Server server) { this.server = server; }

	public HelpTopic getHelpTopic(String topicName) {
		// An empty name throws here; Bukkit's help map returns its index topic.
		String name = topicName.substring(1).toLowerCase();
		boolean known = server.getPluginCommand(name) != null || Server.RELOAD_COMMANDS.contains(name);
		return topicName.startsWith("/") && known ? new HelpTopic() : null;
	}
}
