// Stand-in for the Bukkit server API, not the real one.
package org.bukkit.plugin.java;

import java.io.File;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin implements CommandExecutor {
	private Server server;
	private File dataFolder;
	private FileConfiguration config;

	/** Called by the server right after it creates the plug-in that plugin.yml names. */
	public final void init(Server server, File dataFolder) {
		this.server = server;
		this.dataFolder = dataFolder;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Server getServer() { return server; }

	/** The command this plug-in's plugin.yml declares, else null. */
	public PluginCommand getCommand(String name) {
		// Bukkit's getCommand also tries the plugin-name:command form.
		PluginCommand command = server.getPluginCommand(name);
		return command != null && command.getPlugin() == this ? command : null;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	/** plugins/<name>/config.yml over the config.yml bundled with the plug-in. */
	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		config = new FileConfiguration(new File(dataFolder, "config.yml"), getClass().getClassLoader().getResourceAsStream("config.yml"));
	}

	public void saveConfig() {
		// A failed write throws UncheckedIOException here; Bukkit's saveConfig logs it instead.
		getConfig().save(new File(dataFolder, "config.yml"));
	}
}
