// Stand-in for the Bukkit server API, not the real one.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.help.HelpMap;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;
import org.yaml.snakeyaml.Yaml;

/**
 * The stand-in server: it loads each plug-in that a plugin.yml on the class path names, as a Bukkit
 * server does, and plays the players of the console lines that the README lists.
 */
public class Server {
	/** The server's own commands that this stand-in knows, beside those of the plug-ins. */
	public static final List<String> RELOAD_COMMANDS = List.of("reload", "rl");

	private final File pluginsFolder;
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final List<Player> players = new ArrayList<>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ScoreboardManager scoreboardManager = new ScoreboardManager();
	private final HelpMap helpMap = new HelpMap(this);

	public Server(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
		Bukkit.setServer(this);
	}

	public PluginManager getPluginManager() { return pluginManager; }
	public BukkitScheduler getScheduler() { return scheduler; }
	public ScoreboardManager getScoreboardManager() { return scoreboardManager; }
	public HelpMap getHelpMap() { return helpMap; }
	/**
	 * A copy here, where Bukkit returns an unmodifiable view of the online players.
	 */
	public Collection<Player> getOnlinePlayers() { return new ArrayList<>(players); }
	public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase()); }

	/**
	 * Whole names only, ignoring case; Bukkit's getPlayer(String) also accepts a prefix of an
	 * online player's name.
	 */
	public Player getPlayer(String name) {
		for (Player player : players) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		return null;
	}

	public void broadcastMessage(String message) {
		// Prints one console line and returns nothing, where Bukkit messages each player and
		// returns how many received it.
		System.out.println("[Broadcast] " + message);
	}

	/** Creates each plug-in that a plugin.yml names, registers the commands it declares, then enables them. */
	@SuppressWarnings("unchecked")
	public void load() {
		try {
			// Plug-ins come from plugin.yml files on the class path, not from jars in the plugins
			// folder, and no onLoad runs first, unlike Bukkit.
			for (URL url : Collections.list(getClass().getClassLoader().getResources("plugin.yml"))) {
				Map<String, Object> description;
				try (InputStream in = url.openStream()) {
					description = new Yaml().load(in);
				}
				JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
				plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
				((Map<String, Object>) description.getOrDefault("commands", Map.of())).keySet()
						.forEach(name -> commands.put(name.toLowerCase(), new PluginCommand(plugin)));
				plugins.add(plugin);
			}
		} catch (IOException | ReflectiveOperationException e) {
			throw new IllegalStateException("cannot load a plug-in", e);
		}
		for (JavaPlugin plugin : plugins) {
			plugin.onEnable();
		}
	}

	/** Disables every plug-in, which loses its listeners, commands and tasks. */
	public void disable() {
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
			pluginManager.unregisterAll(plugin);
			scheduler.cancelTasks(plugin);
		}
		commands.clear();
		plugins.clear();
	}

	/** Every plug-in is loaded again from plugin.yml as a new instance. */
	public void reload() {
		disable();
		load();
	}

	public void join(String name, Collection<String> permissions) {
		Player player = new Player(name, permissions);
		players.add(player);
		PlayerJoinEvent event = new PlayerJoinEvent(player, name + " joined the game");
		pluginManager.callEvent(event);
		if (event.getJoinMessage() != null) {
			broadcastMessage(event.getJoinMessage());
		}
	}

	public void quit(Player player) {
		PlayerQuitEvent event = new PlayerQuitEvent(player, player.getName() + " left the game");
		pluginManager.callEvent(event);
		players.remove(player);
		if (event.getQuitMessage() != null) {
			broadcastMessage(event.getQuitMessage());
		}
	}

	/** What the player types: a command when it starts with a slash, else chat. */
	public void chat(Player player, String text) {
		if (!text.startsWith("/")) {
			// No chat event is fired here, unlike Bukkit, so listeners cannot change or cancel
			// plain chat.
			broadcastMessage("<" + player.getDisplayName() + "> " + text);
			return;
		}
		PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, text);
		pluginManager.callEvent(event);
		if (event.isCancelled()) {
			return;
		}
		String[] words = text.substring(1).split(" ");
		PluginCommand command = getPluginCommand(words[0]);
		if (command != null) {
			command.execute(player, words[0], Arrays.copyOfRange(words, 1, words.length));
		} else if (!RELOAD_COMMANDS.contains(words[0].toLowerCase())) {
			player.sendMessage("Unknown command. Type \"/help\" for help.");
		} else if (player.hasPermission("bukkit.command.reload")) {
			reload();
		} else {
			player.sendMessage("You do not have permission to reload the server.");
		}
	}

	public void list() {
		for (Player player : players) {
			Team team = player.getScoreboard() == null ? null : player.getScoreboard().getPlayerTeam(player);
			System.out.println(player.getName() + ": team " + (team == null ? "-" : team.getName() + ", prefix '" + team.getPrefix() + "'")
					+ ", display name '" + player.getDisplayName() + "'");
		}
	}

	public static void main(String[] args) throws IOException {
		Server server = new Server(new File("plugins"));
		server.load();
		new Timer(true).scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				synchronized (server) {
					server.getScheduler().tick();
				}
			}
		}, 50, 50);
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = console.readLine()) != null && !line.equals("stop");) {
			String[] w = line.split(" ", 3);
			synchronized (server) {
				Player player = w.length > 1 ? server.getPlayer(w[1]) : null;
				if (w[0].equals("join") && w.length > 1) {
					server.join(w[1], w.length > 2 ? List.of(w[2].split(" ")) : List.of());
				} else if (w[0].equals("chat") && player != null && w.length > 2) {
					server.chat(player, w[2]);
				} else if (w[0].equals("quit") && player != null) {
					server.quit(player);
				} else if (w[0].equals("list")) {
					server.list();
				} else {
					System.out.println("join NAME [PERMISSION ...] | chat NAME TEXT | quit NAME | list | stop (NAME online for chat and quit)");
				}
			}
		}
		synchronized (server) {
			server.disable();
		}
	}
}
