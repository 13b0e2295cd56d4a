// Stand-in for the Bukkit API: a command that a plugin declares in its plugin.yml.
package org.bukkit.command;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {
	private final Plugin plugin;
	private CommandExecutor executor;
	private TabCompleter completer;

	public PluginCommand(String name, Plugin plugin) {
		super(name);
		this.plugin = plugin;
	}

	public void setExecutor(CommandExecutor executor) { this.executor = executor; }

	public void setTabCompleter(TabCompleter completer) { this.completer = completer; }

	/** Runs the command for the host, or says that its plugin is disabled. */
	public void execute(CommandSender sender, String label, String[] args) {
		// Sends a message here where Bukkit throws a CommandException, and a false result from the
		// executor is ignored, though Bukkit then sends the usage text.
		if (!Bukkit.getPluginManager().isPluginEnabled(plugin))
			sender.sendMessage("Cannot run /" + label + ": the plugin " + plugin.getName() + " is disabled");
		else if (executor != null)
			executor.onCommand(sender, this, label, args);
	}

	public List<String> tabComplete(CommandSender sender, String label, String[] args) {
		return completer == null ? null : completer.onTabComplete(sender, this, label, args);
	}
}
