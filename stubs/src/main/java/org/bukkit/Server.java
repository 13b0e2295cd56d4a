// Stand-in for the Minecraft server: three worlds and one player, Steve; it loads the plugin jars in plugins/,
// enables them and takes console lines. Start it with `java -jar bukkit-standin-1.0.jar [Vault] [SafeTP] [economy] [permissions]`.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * A class here that tests subclass, whereas Bukkit's Server is an interface.
 */
public class Server {
	private final File pluginsFolder;
	private final Map<String, World> worlds = new HashMap<>();
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private final Player steve;
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();

	/** The options Vault and SafeTP add an empty plugin of that name; economy and permissions register a Vault provider. */
	public Server(File pluginsFolder, String... options) {
		this.pluginsFolder = pluginsFolder;
		for (String name : List.of("world", "world_nether", "world_the_end"))
			worlds.put(name, new World(name));
		steve = new Player("Steve", new Location(worlds.get("world"), 0, 64, 0));
		for (String option : options) {
			if (option.equals("Vault") || option.equals("SafeTP"))
				pluginManager.addPlugin(() -> option);
			else if (option.equals("economy"))
				servicesManager.register(Economy.class, new Economy() {});
			else if (option.equals("permissions"))
				servicesManager.register(Permission.class, new Permission() {});
		}
	}

	public File getPluginsFolder() { return pluginsFolder; }

	public World getWorld(String name) { return worlds.get(name); }

	public ConsoleCommandSender getConsoleSender() { return console; }

	/**
	 * Takes no name and always gives Steve, unlike Bukkit's getPlayer, which looks a player up by
	 * name or UUID.
	 */
	public Player getPlayer() { return steve; }

	public BukkitScheduler getScheduler() { return scheduler; }

	/**
	 * A fixed text here, unlike Bukkit, which reports the running server's version.
	 */
	public String getBukkitVersion() { return "1.0-standin"; }

	public PluginManager getPluginManager() { return pluginManager; }

	public ServicesManager getServicesManager() { return servicesManager; }

	public PluginCommand getPluginCommand(String name) {
		for (Plugin plugin : pluginManager.getPlugins())
			if (plugin instanceof JavaPlugin javaPlugin && javaPlugin.getCommand(name) != null)
				return javaPlugin.getCommand(name);
		return null;
	}

	/** Runs a command line, without its slash, as the sender. */
	public void dispatch(CommandSender sender, String line) {
		String[] words = line.split(" ", -1);
		PluginCommand command = getPluginCommand(words[0]);
		if (command == null)
			sender.sendMessage("Unknown command");
		else
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	/** The completions of the last word of a command line, without its slash. */
	public List<String> tabComplete(CommandSender sender, String line) {
		String[] words = line.split(" ", -1);
		PluginCommand command = getPluginCommand(words[0]);
		return command == null ? null : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	/** "/<command>" runs as Steve, "tab /<command>" completes for him, "tp x y z [world]" moves him, "perm <node>" grants or takes back a node; other lines run as the console. */
	public void console(String line) {
		String[] words = line.split(" ");
		if (line.startsWith("/"))
			dispatch(steve, line.substring(1));
		else if (line.startsWith("tab /"))
			System.out.println(tabComplete(steve, line.substring(5)));
		else if (words[0].equals("tp") && (words.length == 4 || words.length == 5)) {
			World world = words.length == 5 ? getWorld(words[4]) : steve.getLocation().getWorld();
			if (world == null)
				System.out.println("Unknown world " + words[4]);
			else
				steve.teleport(new Location(world, Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3])));
		} else if (words[0].equals("perm") && words.length == 2)
			System.out.println(steve.togglePermission(words[1]) ? "Steve holds " + words[1] : "Steve no longer holds " + words[1]);
		else
			dispatch(console, line);
	}

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		Server server = new Server(new File("plugins"), args);
		Bukkit.setServer(server);
		List<Plugin> loaded = new ArrayList<>();
		File[] jars = server.pluginsFolder.listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader());
			String main = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml")).getMain();
			loaded.add((Plugin) loader.loadClass(main).getDeclaredConstructor().newInstance());
		}
		for (Plugin plugin : loaded)
			server.pluginManager.enablePlugin(plugin);

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null && !line.equals("stop");) {
			try {
				server.console(line);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}
}
