/*
 * Runs the plugin's Main against the Server class in org.bukkit, which keeps every message a
 * sender receives in its received list. Each test starts a fresh Server over its own plugins
 * folder and enables Main. It then drives commands through dispatch and checks the collected
 * replies and the YAML files in the data folder. start may be called again in the middle of a test
 * to restart on the same files, so edits to config.yml take effect on the next start or on "spawns
 * reload". The @BeforeEach start supplies Vault with a permission provider, which the default
 * config needs, as startFailsWithAMissingKeyOrDependency shows.
 */
package cis.bbrains.spawns;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cis.bbrains.spawns.commands.MainCmd;
import cis.bbrains.spawns.configs.CfgVars;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SpawnsTest {
	/**
	 * The prefix every plugin message begins with; each § and the letter after it is a colour
	 * code.
	 */
	private static final String P = "§b[§fSpawns§b]§r ";
	/**
	 * JUnit makes a new instance for each test, so nanoTime gives every test its own folder and no
	 * test sees files written by another.
	 */
	private final File plugins = new File("target/plugins/" + System.nanoTime());
	/**
	 * Matches the folder JavaPlugin.getDataFolder builds from the plugin's name, which the console
	 * line "Disabled Spawns" shows to be Spawns.
	 */
	private final File data = new File(plugins, "Spawns");
	private Server server;
	private Main plugin;
	private CommandSender console;
	private Player steve;

	/** Starts the plugin in a new stand-in server on the same plugins folder, with the host's options. */
	private boolean start(String... options) {
		server = new Server(plugins, options);
		// Must come before new Main(), because the JavaPlugin constructor registers the plugin
		// with Bukkit.getServer()'s plugin manager and builds its data folder from that server.
		Bukkit.setServer(server);
		console = server.getConsoleSender();
		steve = server.getPlayer();
		plugin = new Main();
		server.getPluginManager().enablePlugin(plugin);
		// False when Main disabled itself during onEnable, which is how every failed start below
		// is detected.
		return server.getPluginManager().isPluginEnabled(plugin);
	}

	/**
	 * Clears earlier messages first, so the result holds only this command's replies joined by
	 * newlines, and "" means no reply at all.
	 */
	private String run(CommandSender sender, String line) {
		sender.received.clear();
		server.dispatch(sender, line);
		return String.join("\n", sender.received);
	}

	/**
	 * The assertion makes a changed default file fail here instead of silently leaving the setting
	 * unchanged; replace changes every occurrence of from.
	 */
	private void edit(String file, String from, String to) throws IOException {
		String text = Files.readString(new File(data, file).toPath());
		assertTrue(text.contains(from), from);
		Files.writeString(new File(data, file).toPath(), text.replace(from, to));
	}

	private YamlConfiguration spawns() { return YamlConfiguration.loadConfiguration(new File(data, "spawns.yml")); }

	/**
	 * The reload makes the plugin read the written list before the next command runs.
	 */
	private void setList(String... entries) throws IOException {
		YamlConfiguration spawns = spawns();
		spawns.set("spawns-list", List.of(entries));
		spawns.save(new File(data, "spawns.yml"));
		run(console, "spawns reload");
	}

	/**
	 * The console is new on each start, so the list must be exactly the reason, the generic
	 * disable notice and then the plugin manager's "Disabled Spawns" line.
	 */
	private void assertStartFails(String why, String... options) {
		assertFalse(start(options));
		assertEquals(List.of(P + why, P + "§cThe plugin is disabled because an error occurred during its operation. Contact the developer",
				"Disabled Spawns"), console.received);
	}

	@BeforeEach
	void startWithVault() { assertTrue(start("Vault", "permissions")); }

	@Test
	void startSavesTheFilesAndPrintsTheVersion() {
		for (String file : List.of("config.yml", "spawns.yml", "messages/en.yml", "messages/ua.yml", "messages/ru.yml"))
			assertTrue(new File(data, file).isFile(), file);
		// Version and authors are fixed here, while the website line is read from plugin.yml.
		assertEquals(List.of(P + "§fVersion: §e1.0", P + "§fAuthors: §ebbrains", P + "§fWebsite: §e" + plugin.getDescription().getWebsite()),
				console.received);
	}

	@Test
	void startFailsWithAMissingKeyOrDependency() throws IOException {
		// All starts in this test share the same files, so edits add up: lang is removed, then put
		// back before the dependency checks.
		edit("config.yml", "lang: en\n", "");
		assertStartFails("§cThe plugin cannot work. There was a problem when getting configs: §econfig.yml#lang", "Vault", "permissions");
		edit("config.yml", "depends:", "lang: en\ndepends:");
		// With no options, Vault itself is missing, and that is reported before any provider is
		// checked.
		assertStartFails("§cVault not found");
		assertStartFails("§cNo permission provider for Vault found", "Vault");
		// Turning on economy also requires the economy option, and turning on safetp then also
		// requires SafeTP; the plugin starts only with all four options.
		edit("config.yml", "economy: false", "economy: true");
		assertStartFails("§cNo economy provider for Vault found", "Vault", "permissions");
		edit("config.yml", "safetp: false", "safetp: true");
		assertStartFails("§cSafeTP not found", "Vault", "permissions", "economy");
		assertTrue(start("Vault", "permissions", "economy", "SafeTP"));
	}

	@Test
	void spawnsAloneShowsTheMainMessage() {
		assertEquals(P + "§fType §e/spawns help §ffor the list of commands", run(console, "spawns"));
	}

	@Test
	void helpShowsAPlayerOnlyHisCommands() {
		// The console holds every node, so split gives ten lines: the header and nine commands,
		// with the trailing empty string dropped.
		assertEquals(10, run(console, "spawns help").split("\n").length);
		steve.togglePermission("bbrains.spawns.cmd.help");
		steve.togglePermission("bbrains.spawns.cmd.list");
		assertEquals("§b------ §fSpawns §b------\n§e/spawns help §f- the list of commands\n§e/spawns list §f- the list of spawn points\n",
				run(steve, "spawns help"));
	}

	@Test
	void infoShowsTheAboutText() {
		assertEquals("§b------ §fSpawns §b------\n§fKeeps a list of spawn points\n§fand teleports players to them with §e/spawn",
				run(console, "spawns info"));
	}

	@Test
	void reloadReadsTheFilesAgainAndChecksVault() throws IOException {
		// One reload picks up every edit at once: the Russian messages, the warning that checks
		// are off with access true, and the missing economy provider. Despite that error the
		// reload still finishes.
		edit("config.yml", "lang: en", "lang: ru");
		edit("config.yml", "economy: false", "economy: true");
		edit("config.yml", "enable: true", "enable: false");
		edit("config.yml", "access: false", "access: true");
		edit("spawns.yml", "spawns-list: []", "spawns-list: ['world, 1, 2, 3']");
		assertEquals(P + "§eПроверка разрешений выключена: все команды доступны всем\n" + P
				+ "§cНе найден поставщик экономики для Vault\n" + P + "§aПлагин перезагружен",
				run(console, "spawns reload"));
		// Steve holds no node, yet may list, because access is now true; the list shows the entry
		// written straight into spawns.yml.
		assertEquals("§b------ §fSpawns §b------\n0. world, 1, 2, 3\n", run(steve, "spawns list"));
	}

	@Test
	void debugShowsTheOsAndTheServer() {
		assertEquals(P + "§fOS: §e" + System.getProperty("os.name") + "\n" + P + "§fServer: §e" + Bukkit.getBukkitVersion(),
				run(console, "spawns debug"));
	}

	@Test
	void setspawnReplacesEntryZeroWithTheBlockPosition() {
		steve.togglePermission("bbrains.spawns.cmd.setspawn");
		// After this call entry zero holds the start position, so the next setspawn shows
		// replacing rather than adding.
		run(steve, "spawns setspawn");
		steve.teleport(new Location(Bukkit.getWorld("world"), 10.7, 64, -3.2));
		assertEquals(P + "§aSpawn point set", run(steve, "spawns setspawn"));
		// Block coordinates floor each value: 10.7 gives 10, 64 stays 64 and -3.2 gives -4, not
		// -3.
		assertEquals(List.of("world, 10, 64, -4"), spawns().getStringList("spawns-list"));
		assertEquals(P + "§cOnly a player can use this command", run(console, "spawns setspawn"));
		// The task runs after the console's next command, and still stores Steve's position.
		List<Runnable> queued = new ArrayList<>();
		// The swapped server keeps the first server's plugin manager, so the plugin stays enabled,
		// but its scheduler queues async tasks instead of running them. They can therefore run
		// after "spawns list".
		Bukkit.setServer(new Server(plugins) {
			@Override
			public PluginManager getPluginManager() { return server.getPluginManager(); }

			@Override
			public BukkitScheduler getScheduler() {
				return new BukkitScheduler() {
					@Override
					public void runTaskAsynchronously(Plugin plugin, Runnable task) { queued.add(task); }
				};
			}
		});
		// Bukkit.getWorld would now ask the swapped server, whose World objects are different
		// ones, so the world is taken from the first server.
		steve.teleport(new Location(server.getWorld("world"), 1, 2, 3));
		run(steve, "spawns setspawn");
		run(console, "spawns list");
		// Runs the queued tasks in order, including any that a task queues while running.
		while (!queued.isEmpty())
			queued.remove(0).run();
		assertEquals(List.of("world, 1, 2, 3"), spawns().getStringList("spawns-list"));
	}

	@Test
	void addspawnAppendsThePosition() {
		steve.togglePermission("bbrains.spawns.cmd.addspawn");
		run(steve, "spawns addspawn");
		steve.teleport(new Location(Bukkit.getWorld("world_nether"), 1, 2, 3));
		assertEquals(P + "§aSpawn point added", run(steve, "spawns addspawn"));
		// Entry zero came from the first addspawn at Steve's start position, and the second call
		// appended the nether position after it.
		assertEquals(List.of("world, 0, 64, 0", "world_nether, 1, 2, 3"), spawns().getStringList("spawns-list"));
		assertEquals(P + "§cOnly a player can use this command", run(console, "spawns addspawn"));
	}

	@Test
	void listNumbersTheEntriesFromZero() throws IOException {
		assertEquals(P + "§cThere are no spawn points", run(console, "spawns list"));
		setList("world, 1, 2, 3", "world, 4, 5, 6");
		// With two entries, numbering starts at 0, the same index that delspawn takes.
		assertEquals("§b------ §fSpawns §b------\n0. world, 1, 2, 3\n1. world, 4, 5, 6\n", run(console, "spawns list"));
	}

	@Test
	void delspawnRemovesEntryNOrSaysWhy() throws IOException {
		setList("world, 1, 2, 3", "world, 4, 5, 6");
		// The checks run in order: a missing number, a non-integer and an out-of-range index; with
		// two entries, 2 is past the end, while 0 removes the first entry.
		assertEquals(P + "§cNot enough arguments", run(console, "spawns delspawn"));
		assertEquals(P + "§cIncorrect argument: §eabc", run(console, "spawns delspawn abc"));
		assertEquals(P + "§cNo spawn point has this number", run(console, "spawns delspawn 2"));
		assertEquals(P + "§aSpawn point deleted", run(console, "spawns delspawn 0"));
		assertEquals(List.of("world, 4, 5, 6"), spawns().getStringList("spawns-list"));
	}

	@Test
	void randomspawnFlipsAndSaves() {
		assertEquals(P + "§aRandom spawn enabled", run(console, "spawns randomspawn"));
		// Each flip is saved to spawns.yml at once, which the file read here shows.
		assertTrue(spawns().getBoolean("random-spawn"));
		assertEquals(P + "§aRandom spawn disabled", run(console, "spawns randomspawn"));
		assertFalse(spawns().getBoolean("random-spawn"));
	}

	@Test
	void spawnTeleportsToEntryZero() throws IOException {
		setList("world_nether, 1, 2, 3", "world, 4, 5, 6");
		assertEquals(P + "§aTeleported to the spawn", run(steve, "spawn"));
		// While random spawn is off, only entry zero is used, here the nether entry.
		assertEquals("world_nether 1.0, 2.0, 3.0", steve.getLocation().toString());
		edit("config.yml", "safetp: false", "safetp: true");
		run(console, "spawns reload");
		assertEquals("", run(steve, "spawn"));
	}

	@Test
	void spawnRepliesToEachBadEntry() throws IOException {
		assertEquals(P + "§cThere are no spawn points", run(steve, "spawn"));
		// Each entry breaks one rule: it lacks commas, names an unknown world, or has a decimal
		// coordinate. The last reply joins the three coordinate texts with " | ".
		setList("world 1 2 3");
		assertEquals(P + "§cThe spawn point is malformed", run(steve, "spawn"));
		setList("moon, 1, 2, 3");
		assertEquals(P + "§cThe world of the spawn point is not found", run(steve, "spawn"));
		setList("world, 1.5, 2, 3");
		assertEquals(P + "§cIncorrect argument: §e1.5 | 2 | 3", run(steve, "spawn"));
	}

	@Test
	void randomSpawnChoosesOnlyEntriesOfTheList() throws IOException {
		setList("world_nether, 1, 2, 3", "world, 4, 5, 6");
		run(console, "spawns randomspawn");
		Set<String> seen = new HashSet<>();
		// For the set to match, forty runs must reach both entries, and any other place would also
		// make it fail.
		for (int i = 0; i < 40; i++) {
			run(steve, "spawn");
			seen.add(steve.getLocation().toString());
		}
		assertEquals(Set.of("world_nether 1.0, 2.0, 3.0", "world 4.0, 5.0, 6.0"), seen);
	}

	@Test
	void tabCompletesTheSubcommandsTheSenderMayUse() {
		// The console holds every node, so it gets all of MainCmd.args0 in their order.
		assertEquals(Arrays.asList(MainCmd.args0), server.tabComplete(console, "spawns "));
		steve.togglePermission("bbrains.spawns.cmd.list");
		assertEquals(List.of("list"), server.tabComplete(steve, "spawns "));
		// cmd.* alone unlocks every subcommand; the list node Steve still holds makes no
		// difference.
		steve.togglePermission("bbrains.spawns.cmd.*");
		assertEquals(Arrays.asList(MainCmd.args0), server.tabComplete(steve, "spawns "));
	}

	@Test
	void eachGrantGivesTheCommand() {
		assertEquals(P + "§cYou don't have permission", run(steve, "spawns info"));
		// The second toggle takes each node back, so each grant is tested on its own.
		for (String node : List.of("*", "bbrains.spawns.*", "bbrains.spawns.cmd.*", "bbrains.spawns.cmd.info")) {
			steve.togglePermission(node);
			assertTrue(run(steve, "spawns info").startsWith("§b------"), node);
			steve.togglePermission(node);
		}
	}

	@Test
	void withChecksOffAccessDecidesForEverybody() throws IOException {
		edit("config.yml", "enable: true", "enable: false");
		assertTrue(start());
		assertEquals(P + "§ePermission checks are off: nobody may use the commands", console.received.get(0));
		// With checks off and access false, even the console, which holds every node, is refused.
		assertEquals(P + "§cYou don't have permission", run(console, "spawns info"));
		edit("config.yml", "access: false", "access: true");
		// A new start reads the edited config again and prints the other warning.
		assertTrue(start());
		assertEquals(P + "§ePermission checks are off: everybody may use all commands", console.received.get(0));
		assertTrue(run(steve, "spawns info").startsWith("§b------"));
		assertTrue(run(console, "spawns info").startsWith("§b------"));
	}

	@Test
	void langPicksTheMessageFileWithEveryKey() throws Exception {
		// Tracks the current value, because edit needs the exact text it replaces.
		String lang = "en";
		for (String[] next : new String[][] { { "en", "§fType" }, { "ua", "§fВведіть" }, { "ru", "§fВведите" } }) {
			edit("config.yml", "lang: " + lang, "lang: " + next[0]);
			lang = next[0];
			run(console, "spawns reload");
			assertTrue(run(console, "spawns").startsWith(P + next[1]), lang);
			assertFalse(run(console, "spawns help").contains("Error loading"), lang);
			// Scans every public static String of CfgVars by reflection, so no loaded message may
			// contain "Error loading", including messages the commands above never printed.
			for (Field field : CfgVars.class.getFields())
				if (field.get(null) instanceof String text)
					assertFalse(text.contains("Error loading"), lang + " " + field.getName());
		}
	}

	@Test
	void argumentsAreCheckedBeforeTheSubcommand() {
		// "help" is a valid subcommand, but the argument a-b is refused before help runs; matching
		// is case-sensitive, so HELP is not a subcommand.
		assertEquals(P + "§cForbidden characters in the argument: §ea-b", run(console, "spawns help a-b"));
		assertEquals(P + "§cIncorrect argument: §eHELP", run(console, "spawns HELP"));
	}
}
