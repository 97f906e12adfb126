/*
 * Bukkit plugin main class that, on enable, loads its config, starts a repeating broadcast that
 * cycles through five configured auto-messages, and builds one shared scoreboard with twenty
 * prefixed teams. When a player joins, a permission check puts them on one team, builds their
 * display name from the chat template and pushes the scoreboard to everyone; a later,
 * higher-priority join handler then reads that display name into the join message. Commands typed
 * by players pass through two preprocess listeners: one rejects commands that have no help topic,
 * the other intercepts the reload command. The kick command is handled in onCommand, and all
 * player-facing text comes from config strings with & color codes translated.
 */
package net.mivebex.servertool;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.help.HelpTopic;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;

/**
 * Acts as both the plugin and its own event listener; onEnable registers this instance for events
 * only as its last step, after the teams exist.
 */
public class main extends JavaPlugin implements
		Listener{
	/**
	 * Single scoreboard shared by every online player; it is built in onEnable and must exist
	 * before setPrefix runs, since setPrefix looks its teams up by name.
	 */
	Scoreboard sb;
	/**
	 * Index of the next auto-message to broadcast, kept in the range 1 to 5 by the scheduled task;
	 * it starts at 1, so the first broadcast uses automessage-1.
	 */
	int anzahl = 1;
	@Override
	public void onEnable() {
		// Routes the dev command to a new dev instance.
		this.getCommand("dev").setExecutor(new dev());
		System.out.println("                                                  ");
		System.out.println("                                                  ");
		System.out.println("                                                  ");
		System.out.println("                                                  ");
		System.out.println("                                                  ");
		System.out.println("##################################################");
		System.out.println("# ServerTool Plugin wurde erfolgreich aktiviert! #");
		System.out.println("# Plugin by Mustermann                           #");
		System.out.println("# Webseite: servertool.example                   #");
		System.out.println("##################################################");
		System.out.println("                                                  ");
		System.out.println("                                                  ");
		System.out.println("                                                  ");
		System.out.println("                                                  ");
		// Copies defaults from the bundled config into the loaded config, writes them to the
		// config file, then reloads from disk so later getConfig calls read the saved file.
		this.getConfig().options().copyDefaults(true);
		this.saveConfig();
		this.reloadConfig();
		
		// Runs on the main server thread, first after 20 ticks and then every 1800 ticks; at the
		// nominal 20 ticks per second that is after one second, then every 90 seconds.
		Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this,
				new Runnable() {

					@Override
					public void run() {
						String am;
						String bc5;
						// Cycles automessage-1 through automessage-5: values 1 to 4 broadcast and
						// step up, and 5 broadcasts then wraps to 1. Example: starting at 1, five
						// runs send messages 1, 2, 3, 4, 5, and the sixth run sends 1 again.
						if (anzahl == 5) {
							bc5 = getConfig().getString(
									"message.Automessage.automessage-" + 5);
							Bukkit.getServer().broadcastMessage(
									ChatColor.translateAlternateColorCodes('&', bc5));
							anzahl = 1;
						} else {
							am = getConfig().getString(
									"message.Automessage.automessage-"
											+ anzahl);
							Bukkit.getServer().broadcastMessage(
									ChatColor.translateAlternateColorCodes('&', am));
							anzahl++;
						}
					}
				}, 20 * 1, 1800);	
		// Team names are zero-padded four-digit numbers, matching the strings setPrefix assigns.
		sb = Bukkit.getScoreboardManager().getNewScoreboard();
		sb.registerNewTeam("0001");
		sb.registerNewTeam("0002");
		sb.registerNewTeam("0003");
		sb.registerNewTeam("0004");
		sb.registerNewTeam("0005");
		sb.registerNewTeam("0006");
		sb.registerNewTeam("0007");
		sb.registerNewTeam("0008");
		sb.registerNewTeam("0009");
		sb.registerNewTeam("0010");
		sb.registerNewTeam("0011");
		sb.registerNewTeam("0012");
		sb.registerNewTeam("0013");
		sb.registerNewTeam("0014");
		sb.registerNewTeam("0015");
		sb.registerNewTeam("0016");
		sb.registerNewTeam("0017");
		sb.registerNewTeam("0018");
		sb.registerNewTeam("0019");
		sb.registerNewTeam("0020");	
		// Each team 000N takes its prefix from config key rang.N, color-translated once here;
		// setPrefix later copies that prefix into display names.
		String msg1 = getConfig().getString("rang.1");
		sb.getTeam("0001").setPrefix(ChatColor.translateAlternateColorCodes('&',msg1));		
		String msg2 = getConfig().getString("rang.2");
		sb.getTeam("0002").setPrefix(ChatColor.translateAlternateColorCodes('&',msg2));
		String msg3 = getConfig().getString("rang.3");
		sb.getTeam("0003").setPrefix(ChatColor.translateAlternateColorCodes('&',msg3));
		String msg4 = getConfig().getString("rang.4");
		sb.getTeam("0004").setPrefix(ChatColor.translateAlternateColorCodes('&',msg4));
		String msg5 = getConfig().getString("rang.5");
		sb.getTeam("0005").setPrefix(ChatColor.translateAlternateColorCodes('&',msg5));
		String msg6 = getConfig().getString("rang.6");
		sb.getTeam("0006").setPrefix(ChatColor.translateAlternateColorCodes('&',msg6));
		String msg7 = getConfig().getString("rang.7");
		sb.getTeam("0007").setPrefix(ChatColor.translateAlternateColorCodes('&',msg7));
		String msg8 = getConfig().getString("rang.8");
		sb.getTeam("0008").setPrefix(ChatColor.translateAlternateColorCodes('&',msg8));
		String msg9 = getConfig().getString("rang.9");
		sb.getTeam("0009").setPrefix(ChatColor.translateAlternateColorCodes('&',msg9));
		String msg10 = getConfig().getString("rang.10");
		sb.getTeam("0010").setPrefix(ChatColor.translateAlternateColorCodes('&',msg10));
		String msg11 = getConfig().getString("rang.11");
		sb.getTeam("0011").setPrefix(ChatColor.translateAlternateColorCodes('&',msg11));
		String msg12 = getConfig().getString("rang.12");
		sb.getTeam("0012").setPrefix(ChatColor.translateAlternateColorCodes('&',msg12));
		String msg13 = getConfig().getString("rang.13");
		sb.getTeam("0013").setPrefix(ChatColor.translateAlternateColorCodes('&',msg13));
		String msg14 = getConfig().getString("rang.14");
		sb.getTeam("0014").setPrefix(ChatColor.translateAlternateColorCodes('&',msg14));
		String msg15 = getConfig().getString("rang.15");
		sb.getTeam("0015").setPrefix(ChatColor.translateAlternateColorCodes('&',msg15));
		String msg16 = getConfig().getString("rang.16");
		sb.getTeam("0016").setPrefix(ChatColor.translateAlternateColorCodes('&',msg16));
		String msg17 = getConfig().getString("rang.17");
		sb.getTeam("0017").setPrefix(ChatColor.translateAlternateColorCodes('&',msg17));
		String msg18 = getConfig().getString("rang.18");
		sb.getTeam("0018").setPrefix(ChatColor.translateAlternateColorCodes('&',msg18));
		String msg19 = getConfig().getString("rang.19");
		sb.getTeam("0019").setPrefix(ChatColor.translateAlternateColorCodes('&',msg19));
		String msg20 = getConfig().getString("rang.20");
		sb.getTeam("0020").setPrefix(ChatColor.translateAlternateColorCodes('&',msg20));				
		// Registered last, after the teams exist, because the join handler looks them up by name.
		getServer().getPluginManager().registerEvents(this, this);
	}
		
	/**
	 * Only prints a banner to standard output; no state is saved or cleared.
	 */
	@Override
	public void onDisable() {
		System.out.println("                                                  ");
		System.out.println("                                                  ");
		System.out.println("                                                  ");
		System.out.println("                                                  ");
		System.out.println("                                                  ");
		System.out.println("####################################################");
		System.out.println("# ServerTool Plugin wurde erfolgreich deaktiviert! #");
		System.out.println("# Plugin by Mustermann                             #");
		System.out.println("# Webseite: servertool.example                     #");
		System.out.println("####################################################");
		System.out.println("                                                  ");
		System.out.println("                                                  ");
		System.out.println("                                                  ");
		System.out.println("                                                  ");
		System.out.println("                                                  ");
	}		
	
	/**
	 * Hands every joining player to setPrefix, which sets the display name that OnJoin reads
	 * later.
	 */
	@EventHandler
	public void onJoin(PlayerJoinEvent DasIstDasSetPrefixEventxD_DerPvPYTSkiller500Xx_Mango){
		setPrefix(DasIstDasSetPrefixEventxD_DerPvPYTSkiller500Xx_Mango.getPlayer());
	}
	
	/**
	 * Picks the first rank permission that matches, testing system.rang.1 upward, so a player
	 * holding both rang.3 and rang.7 lands on team 0003. Players with none of the twenty
	 * permissions fall back to team 0020, the same team as rang.20.
	 */
	public void setPrefix(Player p){
		String team = "";
		if(p.hasPermission("system.rang.1")){
			team = "0001";
		}
		else if(p.hasPermission("system.rang.2")){
			team = "0002";
		}
		else if(p.hasPermission("system.rang.3")){
			team = "0003";
		}
		else if(p.hasPermission("system.rang.4")){
			team = "0004";
		}
		else if(p.hasPermission("system.rang.5")){
			team = "0005";
		}
		else if(p.hasPermission("system.rang.6")){
			team = "0006";
		}
		else if(p.hasPermission("system.rang.7")){
			team = "0007";
		}
		else if(p.hasPermission("system.rang.8")){
			team = "0008";
		}
		else if(p.hasPermission("system.rang.9")){
			team = "0009";
		}
		else if(p.hasPermission("system.rang.10")){
			team = "0010";
		}
		else if(p.hasPermission("system.rang.11")){
			team = "0011";
		}
		else if(p.hasPermission("system.rang.12")){
			team = "0012";
		}
		else if(p.hasPermission("system.rang.13")){
			team = "0013";
		}
		else if(p.hasPermission("system.rang.14")){
			team = "0014";
		}
		else if(p.hasPermission("system.rang.15")){
			team = "0015";
		}
		else if(p.hasPermission("system.rang.16")){
			team = "0016";
		}
		else if(p.hasPermission("system.rang.17")){
			team = "0017";
		}
		else if(p.hasPermission("system.rang.18")){
			team = "0018";
		}
		else if(p.hasPermission("system.rang.19")){
			team = "0019";
		}
		else if(p.hasPermission("system.rang.20")){
			team = "0020";
		}
		else{
			team = "0020";
		}
		// Team membership is what puts the rank prefix on the player's name for anyone viewing
		// this scoreboard.
		sb.getTeam(team).addPlayer(p);
		// chat.chat is a template: %prefix becomes the team's already-translated prefix and
		// %player the login name. For example, '%prefix%player' with prefix '§cAdmin ' and player
		// Steve gives '§cAdmin Steve'.
		String chat = getConfig().getString("chat.chat");
		chat = chat.replace("%prefix", sb.getTeam(team).getPrefix());
		chat = chat.replace("%player", p.getName());
		p.setDisplayName(ChatColor.translateAlternateColorCodes('&', chat));
		// Assigns the shared scoreboard to everyone online, not just the joiner, so all players
		// see each other's prefixes.
		for(Player all : Bukkit.getOnlinePlayers()){
			all.setScoreboard(sb);
		}
	}
	
	/**
	 * This handler runs at HIGH priority, after onJoin (NORMAL) has set the display name, so
	 * %prefixplayer carries the rank prefix.
	 */
	@EventHandler(priority=EventPriority.HIGH)
	public void OnJoin(PlayerJoinEvent e){
		Player p = e.getPlayer();
		// message.join accepts %player for the bare login name and %prefixplayer for the display
		// name built in setPrefix.
		String join = getConfig().getString("message.join");
		join = join.replace("%player", p.getName());
		join = join.replace("%prefixplayer", p.getDisplayName());
		e.setJoinMessage(ChatColor.translateAlternateColorCodes('&', join));
	}

	/**
	 * Uses the same placeholders as the join message; the display name still carries the prefix
	 * set at join.
	 */
	@EventHandler()
	public void OnLeave(PlayerQuitEvent e){
		Player p = e.getPlayer();
		String leave = getConfig().getString("message.leave");
		leave = leave.replace("%player", p.getName());
		leave = leave.replace("%prefixplayer", p.getDisplayName());
		e.setQuitMessage(ChatColor.translateAlternateColorCodes('&', leave));
	}
	
	/**
	 * Handles only the kick label, compared without case against the alias the sender typed; every
	 * path returns true, so Bukkit never prints the command's usage text. The sender is cast to
	 * Player before any check.
	 */
	public boolean onCommand(CommandSender sender, Command cmd,
			String label, String[] args) {
		Player p = (Player) sender;
		if (label.equalsIgnoreCase("kick")) {
			if (p.hasPermission("system.kick")) {
				// Needs a target name plus at least one reason word; with fewer args the kick.help
				// text is sent instead.
				if (args.length >= 2) {
					// Looks up an online player by name; a null result leads to the kick.offline
					// message.
					Player kick = Bukkit.getPlayer(args[0]);
					if (kick != null) {
						String message = "";
						// Each word gets a space in front, so message starts with one extra space;
						// args.length >= 2 ensures at least one word is present.
						for (int i = 1; i < args.length; i++){
							message = message + " " + args[i];
						}
						// The %grund reason is every word from args[1] on, joined by single spaces. For
						// example, "/kick Steve spamming again" gives "spamming again".
						message = message.substring(1);
						// The kicker is told the kick succeeded before the target is removed;
						// kick.kick, with %grund filled in, is the text the kicked player sees.
						String kickdone = getConfig().getString("kick.gekickt");
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', kickdone));
						String kickmsg = getConfig().getString("kick.kick");
						kickmsg = kickmsg.replace("%grund", message);
						kick.kickPlayer(ChatColor.translateAlternateColorCodes('&', kickmsg));
					return true;
					} else {
						String kickoffline = getConfig().getString("kick.offline");
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', kickoffline));
					}
				} else {
					String kickinfo = getConfig().getString("kick.help");
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', kickinfo));
				}
			} else {
				String kicknoperm = getConfig().getString("kick.noperm");
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', kicknoperm));
			}
		}
		return true;
	}
	
	
	@EventHandler(priority=EventPriority.NORMAL)
	public void onUnknownCommand(PlayerCommandPreprocessEvent e) {
	  // Skips events that another handler has already cancelled.
	  if (!e.isCancelled()) {
	    Player p = e.getPlayer();
	    // Takes the first space-separated token with its leading slash, e.g. '/spawn home' gives
	    // '/spawn', which is the form looked up in the help map.
	    String cmd = e.getMessage().split(" ")[0];
	 
	    HelpTopic topic = Bukkit.getServer().getHelpMap().getHelpTopic(cmd);
	    // No help topic means the command counts as unknown: the player gets
	    // message.unknownCommand with %cmd replaced, and the event is cancelled so the server does
	    // not handle it further.
	    if (topic == null) {
	      String cmdmsg = getConfig().getString("message.unknownCommand");
	      cmdmsg = cmdmsg.replace("%cmd", cmd);
	      p.sendMessage(ChatColor.translateAlternateColorCodes('&', cmdmsg));
	      e.setCancelled(true);
	    }
	  }
	}
	
	/**
	 * Intercepts /rl and /reload only when typed exactly, ignoring case; a message with an extra
	 * argument, such as '/reload confirm', does not match and proceeds normally.
	 */
	@EventHandler(priority=EventPriority.NORMAL)
	public void onReload(PlayerCommandPreprocessEvent e){
		Player p = e.getPlayer();
		String cmd = e.getMessage();
		if (cmd.equalsIgnoreCase("/rl") || cmd.equalsIgnoreCase("/reload")){
			// Players without system.reload fall through untouched, so the server's own command
			// handling still applies to them.
			if (p.hasPermission("system.reload")){
				// Cancelling stops the server from running its own reload command, since this
				// handler calls the reload itself.
				e.setCancelled(true);
				// Fifteen start lines, reload.start.line1 to line15, are broadcast before the
				// reload, then fifteen reload.fertig lines after it.
				String reloadstart1 = getConfig().getString("reload.start.line1");
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', reloadstart1));
				String reloadstart2 = getConfig().getString("reload.start.line2");
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', reloadstart2));
				String reloadstart3 = getConfig().getString("reload.start.line3");
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', reloadstart3));
				String reloadstart4 = getConfig().getString("reload.start.line4");
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', reloadstart4));
				String reloadstart5 = getConfig().getString("reload.start.line5");
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', reloadstart5));
				String reloadstart6 = getConfig().getString("reload.start.line6");
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', reloadstart6));
				String reloadstart7 = getConfig().getString("reload.start.line7");
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', reloadstart7));
				String reloadstart8 = getConfig().getString("reload.start.line8");
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', reloadstart8));
				String reloadstart9 = getConfig().getString("reload.start.line9");
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', reloadstart9));
				String reloadstart10 = getConfig().getString("reload.start.line10");
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', reloadstart10));
				String reloadstart11 = getConfig().getString("reload.start.line11");
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', reloadstart11));
				String reloadstart12 = getConfig().getString("reload.start.line12");
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', reloadstart12));
				String reloadstart13 = getConfig().getString("reload.start.line13");
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', reloadstart13));
				String reloadstart14 = getConfig().getString("reload.start.line14");
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', reloadstart14));
				String reloadstart15 = getConfig().getString("reload.start.line15");
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', reloadstart15));
					// The reload runs right here inside this event handler, between the two groups
					// of broadcasts.
					Bukkit.reload();
				String reloadstop1 = getConfig().getString("reload.fertig.line1");
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', reloadstop1));
				String reloadstop2 = getConfig().getString("reload.fertig.line2");
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', reloadstop2));
				String reloadstop3 = getConfig().getString("reload.fertig.line3");
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', reloadstop3));
				String reloadstop4 = getConfig().getString("reload.fertig.line4");
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', reloadstop4));
				String reloadstop5 = getConfig().getString("reload.fertig.line5");
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', reloadstop5));
				String reloadstop6 = getConfig().getString("reload.fertig.line6");
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', reloadstop6));
				String reloadstop7 = getConfig().getString("reload.fertig.line7");
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', reloadstop7));
				String reloadstop8 = getConfig().getString("reload.fertig.line8");
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', reloadstop8));
				String reloadstop9 = getConfig().getString("reload.fertig.line9");
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', reloadstop9));
				String reloadstop10 = getConfig().getString("reload.fertig.line10");
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', reloadstop10));
				String reloadstop11 = getConfig().getString("reload.fertig.line11");
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', reloadstop11));
				String reloadstop12 = getConfig().getString("reload.fertig.line12");
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', reloadstop12));
				String reloadstop13 = getConfig().getString("reload.fertig.line13");
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', reloadstop13));
				String reloadstop14 = getConfig().getString("reload.fertig.line14");
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', reloadstop14));
				String reloadstop15 = getConfig().getString("reload.fertig.line15");
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', reloadstop15));
			}
		}
	}
}
