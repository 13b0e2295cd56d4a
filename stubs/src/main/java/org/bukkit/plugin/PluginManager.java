// Stand-in for the Bukkit API: the plugins of the stand-in server and which of them are enabled.
package org.bukkit.plugin;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;

public class PluginManager {
	private final Map<String, Plugin> plugins = new LinkedHashMap<>();
	private final Set<Plugin> enabled = new HashSet<>();

	public void addPlugin(Plugin plugin) { plugins.put(plugin.getName(), plugin); }

	public Plugin getPlugin(String name) { return plugins.get(name); }

	public Plugin[] getPlugins() { return plugins.values().toArray(new Plugin[0]); }

	public boolean isPluginEnabled(Plugin plugin) { return enabled.contains(plugin); }

	public void enablePlugin(Plugin plugin) {
		enabled.add(plugin);
		plugin.onEnable();
	}

	/**
	 * No onDisable hook runs here, unlike Bukkit, which calls it.
	 */
	public void disablePlugin(Plugin plugin) {
		enabled.remove(plugin);
		Bukkit.getConsoleSender().sendMessage("Disabled " + plugin.getName());
	}
}
