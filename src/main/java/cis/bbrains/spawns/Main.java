/*
 * Plugin entry point. On enable it loads the configuration, then registers the commands and
 * dependencies. On success it prints the version, authors and website to the console; if either
 * step fails it disables the plugin.
 */
package cis.bbrains.spawns;

import cis.bbrains.spawns.configs.CfgUtils;
import cis.bbrains.spawns.configs.CfgVars;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	public static String PREFIX = "§b[§fSpawns§b]§r";
	String VERSION = this.getDescription().getVersion();
	String NAME = this.getDescription().getName();
	String URL = this.getDescription().getWebsite();
	String AUTHORS = String.join(", ", this.getDescription().getAuthors());

	@Override
	public void onEnable() {
		// The && means Register.main runs only after the configuration loads successfully. A false
		// from either call sends the plugin to pluginDisable.
		if (new CfgUtils(this).main(Bukkit.getConsoleSender()) && Register.main(this)) {
			Func.sendConsole(CfgVars.SYS_VERSION + VERSION);
			Func.sendConsole(CfgVars.SYS_AUTHORS + AUTHORS);
			Func.sendConsole(CfgVars.SYS_URL + URL);
		} else {
			pluginDisable();
			return;
		}
	}

	public void pluginDisable() {
		Func.sendConsole(CfgVars.PREFIX
				+ " §cThe plugin is disabled because an error occurred during its operation. Contact the developer");
		getServer().getPluginManager().disablePlugin(this);
	}
}
