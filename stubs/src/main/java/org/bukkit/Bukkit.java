// Stand-in for the Bukkit API: the static entry to the stand-in server.
package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	private static Server server;

	public static Server getServer() { return server; }

	/**
	 * Replaces the server on every call, unlike Bukkit, which throws once a server is set.
	 */
	public static void setServer(Server server) { Bukkit.server = server; }

	public static ConsoleCommandSender getConsoleSender() { return server.getConsoleSender(); }

	public static World getWorld(String name) { return server.getWorld(name); }

	public static BukkitScheduler getScheduler() { return server.getScheduler(); }

	public static String getBukkitVersion() { return server.getBukkitVersion(); }

	public static PluginManager getPluginManager() { return server.getPluginManager(); }

	public static ServicesManager getServicesManager() { return server.getServicesManager(); }
}
