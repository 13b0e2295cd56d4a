// Stand-in for the Bukkit API: the stand-in runs each task at once on the calling thread.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	/**
	 * The plugin is ignored and nothing is returned, unlike Bukkit, which returns a BukkitTask and
	 * runs the task later on another thread.
	 */
	public void runTaskAsynchronously(Plugin plugin, Runnable task) { task.run(); }
}
