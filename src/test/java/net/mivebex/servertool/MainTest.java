/*
 * Starts the plug-in on a temporary plugins folder and checks, through System.out, what players
 * and the console see. start writes an optional config.yml, redirects output and loads every
 * plug-in. seen drains the buffer, so each assertion covers only what was printed since the last
 * call. join, type and tick drive joins, typed lines and scheduler ticks, and restore brings the
 * real System.out back after each test.
 */
package net.mivebex.servertool;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

/** Starts the plug-in in the stand-in server, as its console does, and reads what the players see. */
class MainTest {
	/**
	 * One-letter texts keep every output easy to match; rank 1 is left out so the merge test can
	 * see its bundled default added.
	 */
	static final String CONFIG = """
			message:
			  Automessage: {automessage-1: A1, automessage-2: A2, automessage-3: A3, automessage-4: A4, automessage-5: A5}
			  join: J %player %prefixplayer
			  leave: L %prefixplayer
			  unknownCommand: U %cmd
			rang: {3: '&cMod ', 5: 'Fan ', 20: 'S '}
			chat: {chat: '%player (%prefix)'}
			kick: {gekickt: G, kick: K %grund, help: H, offline: O, noperm: N}
			""";

	@TempDir
	File plugins;
	Server server;
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	final PrintStream console = System.out;
	File config;

	/** Returns what the start printed. */
	String start(String yaml) throws IOException {
		config = new File(plugins, "ServerTool/config.yml");
		if (yaml != null) {
			config.getParentFile().mkdirs();
			Files.writeString(config.toPath(), yaml);
		}
		// Redirected before the server exists and with autoflush on, so the enable banner printed
		// during load lands in out.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		server = new Server(plugins);
		server.load();
		return seen();
	}

	String seen() {
		String text = out.toString(StandardCharsets.UTF_8);
		out.reset();
		return text;
	}

	void join(String name, String... permissions) {
		server.join(name, List.of(permissions));
	}

	void type(String name, String text) {
		server.chat(server.getPlayer(name), text);
	}

	@AfterEach
	void restore() {
		System.setOut(console);
	}

	@Test
	void firstStartWritesEveryDefaultKeyAndStopDisables() throws IOException {
		assertTrue(start(null).contains("ServerTool Plugin wurde erfolgreich aktiviert!"));
		try (InputStream bundled = getClass().getResourceAsStream("/config.yml")) {
			// Parsed maps are compared, so layout and key order do not matter, only the exact keys
			// and values.
			assertEquals((Object) new Yaml().load(bundled), new Yaml().load(Files.readString(config.toPath())));
		}
		server.disable();
		assertTrue(seen().contains("ServerTool Plugin wurde erfolgreich deaktiviert!"));
	}

	@Test
	void editedValueIsKeptAndMissingKeysAdded() throws IOException {
		start(CONFIG);
		Map<?, ?> rang = (Map<?, ?>) new Yaml().<Map<?, ?>>load(Files.readString(config.toPath())).get("rang");
		// SnakeYAML reads the bare key 20 as an Integer, hence get(20); the edited value stays
		// while the absent rank 1 gains a default.
		assertEquals("S ", rang.get(20));
		assertEquals("&4Owner &8| &4", rang.get(1));
	}

	@Test
	void autoMessagesRotate() throws IOException {
		start(CONFIG);
		// The first message comes on tick 20 and then every 1800 ticks: ticks 1 to 19 are silent,
		// tick 20 gives A1, ticks 21 to 1819 give nothing, and the 7201 ticks up to 9020 hit 1820,
		// 3620, 5420, 7220 and 9020, giving A2 to A5 and then A1 again.
		tick(19);
		assertEquals("", seen());
		tick(1);
		assertEquals("[Broadcast] A1\n", seen());
		tick(1799);
		assertEquals("", seen());
		tick(1 + 4 * 1800);
		assertEquals(List.of("[Broadcast] A2", "[Broadcast] A3", "[Broadcast] A4", "[Broadcast] A5", "[Broadcast] A1"), seen().lines().toList());
	}

	void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			server.getScheduler().tick();
		}
	}

	@Test
	void lowestRankWinsAndNoRankIsPlayer() throws IOException {
		start(CONFIG);
		// Ann holds ranks 5 and 3 and gets 3, the lower; Bob holds none and gets 20, and the team
		// name pads the rank to four digits.
		join("Ann", "system.rang.5", "system.rang.3");
		join("Bob");
		seen();
		server.list();
		assertEquals(List.of("Ann: team 0003, prefix '\u00a7cMod ', display name 'Ann (\u00a7cMod )'",
				"Bob: team 0020, prefix 'S ', display name 'Bob (S )'"), seen().lines().toList());
	}

	@Test
	void joinAndLeaveMessagesCarryThePrefix() throws IOException {
		start(CONFIG);
		join("Ann", "system.rang.3");
		// %prefixplayer became the display name, with &c turned into §c, while %player stayed the
		// bare name.
		assertEquals("[Broadcast] J Ann Ann (\u00a7cMod )\n", seen());
		server.quit(server.getPlayer("Ann"));
		assertEquals("[Broadcast] L Ann (\u00a7cMod )\n", seen());
	}

	@Test
	void kickWithTheWholeReason() throws IOException {
		start(CONFIG);
		join("Ann", "system.kick");
		join("Bea");
		seen();
		type("Ann", "/kick Bea spamming again");
		// All words after the name form the reason; the kick makes Bea quit, which broadcasts her
		// leave message.
		assertEquals(List.of("[to Ann] G", "[kick Bea] K spamming again", "[Broadcast] L Bea (S )"), seen().lines().toList());
		assertNull(server.getPlayer("Bea"));
	}

	@Test
	void kickRefusals() throws IOException {
		start(CONFIG);
		join("Ann", "system.kick");
		join("Bea");
		seen();
		type("Bea", "/kick Ann spam");
		type("Ann", "/kick Bea");
		type("Ann", "/kick Cid spam");
		// In order: Bea lacks system.kick, the reason is missing, and Cid is not online.
		assertEquals(List.of("[to Bea] N", "[to Ann] H", "[to Ann] O"), seen().lines().toList());
	}

	@Test
	void unknownCommandIsAnsweredAndStopped() throws IOException {
		start(CONFIG);
		join("Ann");
		seen();
		type("Ann", "/warp home");
		// Only the plug-in's line appears, so it cancelled the event before Server.chat could send
		// its own unknown-command text.
		assertEquals("[to Ann] U /warp\n", seen());
		type("Ann", "/DEV");
		assertFalse(seen().contains("U /"));
	}

	@Test
	void reloadIsWrappedOnce() throws IOException {
		start(null);
		// bukkit.command.reload is what Server.chat checks before reloading; system.reload is for
		// the plug-in.
		join("Ann", "system.reload", "bukkit.command.reload");
		seen();
		type("Ann", "/rl");
		assertEquals("B".repeat(15) + "DE" + "B".repeat(15), steps());
		type("Ann", "/reload confirm");
		assertEquals("DE", steps());
		join("Bea");
		seen();
		// Bea has neither permission, and lines sent only to her map to nothing in steps.
		type("Bea", "/reload");
		assertEquals("", steps());
	}

	/** B a broadcast, D the disable banner, E the enable banner. */
	String steps() {
		// deaktiviert must be tested first, since it contains aktiviert.
		return seen().lines().map(l -> l.startsWith("[Broadcast]") ? "B" : l.contains("deaktiviert") ? "D" : l.contains("aktiviert") ? "E" : "")
				.collect(Collectors.joining());
	}

	@Test
	void devNamesTheMaker() throws IOException {
		start(null);
		join("Ann");
		seen();
		type("Ann", "/dev");
		assertEquals(List.of("[to Ann] \u00a76Plugin by Mustermann", "[to Ann] \u00a76Webseite: servertool.example"), seen().lines().toList());
	}
}
