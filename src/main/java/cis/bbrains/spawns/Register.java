/*
 * Binds the spawns and spawn commands to their executors and tab completer. Then it registers the
 * Vault and SafeTP dependencies and returns false on the first one that fails.
 */
package cis.bbrains.spawns;

import cis.bbrains.spawns.commands.CmdSpawn;
import cis.bbrains.spawns.commands.MainCmd;
import cis.bbrains.spawns.commands.TabComplete;
import cis.bbrains.spawns.depends.SafeTP;
import cis.bbrains.spawns.depends.Vault;

public class Register {

	public static boolean main(Main plug) {
		// Commands
		plug.getCommand("spawns").setExecutor(new MainCmd(plug));
		plug.getCommand("spawn").setExecutor(new CmdSpawn());

		// Tabs
		plug.getCommand("spawns").setTabCompleter(new TabComplete());

		// Dependencies
		if (!Vault.reg())
			return false;
		if (!SafeTP.reg())
			return false;
		return true;
	}
}
