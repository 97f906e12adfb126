/*
 * Replies to any sender, whatever the arguments, with two gold (&6) lines naming the maker and a
 * website, and returns true so Bukkit shows no usage text.
 */
package net.mivebex.servertool;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class dev implements CommandExecutor {
	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String label, String[] args) {
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6Plugin by Mustermann"));
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6Webseite: servertool.example"));
		return true;
	}
}
