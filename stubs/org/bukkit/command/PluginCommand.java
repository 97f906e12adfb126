// Stand-in for the Bukkit server API, not the real one.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

/** A command declared in plugin.yml; with no executor of its own it runs its plug-in's onCommand. */
public class PluginCommand extends Command {
	private final JavaPlugin plugin;
	private CommandExecutor executor;

	public PluginCommand(JavaPlugin plugin) {
		this.plugin = plugin;
		this.executor = plugin;
	}

	public JavaPlugin getPlugin() { return plugin; }
	public void setExecutor(CommandExecutor executor) { this.executor = executor; }

	public boolean execute(CommandSender sender, String label, String[] args) {
		// No permission test and no usage line on false here, unlike Bukkit.
		return executor.onCommand(sender, this, label, args);
	}
}
