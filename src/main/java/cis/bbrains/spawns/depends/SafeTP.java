/*
 * Returns true when CfgVars.SAFETP is off or a plugin named SafeTP is loaded; otherwise it sends
 * ERR_DEPENDS_SAFETP_NOTFOUND to the console and returns false.
 */
package cis.bbrains.spawns.depends;

import cis.bbrains.spawns.Func;
import cis.bbrains.spawns.configs.CfgVars;

import org.bukkit.Bukkit;

public class SafeTP {

	/**
	 * The SafeTP plugin is needed only when it is turned on in the config.
	 */
	public static boolean reg() {
		if (!CfgVars.SAFETP)
			return true;
		if (Bukkit.getPluginManager().getPlugin("SafeTP") == null) {
			Func.sendConsole(CfgVars.ERR_DEPENDS_SAFETP_NOTFOUND);
			return false;
		}
		return true;
	}
}
