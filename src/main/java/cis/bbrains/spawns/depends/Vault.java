/*
 * Tells startup whether Vault's needs are met. With ECO and PERMS both off it returns true at
 * once; otherwise it checks, in order, for the Vault plugin, the economy provider and then the
 * permission provider, sends the first missing one's error to the console and returns false.
 */
package cis.bbrains.spawns.depends;

import cis.bbrains.spawns.Func;
import cis.bbrains.spawns.configs.CfgVars;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;

public class Vault {

	/**
	 * Vault is needed only when the economy or the permission checks are turned on in the config,
	 * and then with a provider for each of them.
	 */
	public static boolean reg() {
		if (!CfgVars.ECO && !CfgVars.PERMS)
			return true;
		if (Bukkit.getPluginManager().getPlugin("Vault") == null) {
			Func.sendConsole(CfgVars.ERR_DEPENDS_VAULT_NOTFOUND);
			return false;
		}
		// Each provider is required only under its own flag, so PERMS alone never asks for an
		// economy provider.
		if (CfgVars.ECO && Bukkit.getServicesManager().getRegistration(Economy.class) == null) {
			Func.sendConsole(CfgVars.ERR_DEPENDS_ECONOMY_NOTFOUND);
			return false;
		}
		if (CfgVars.PERMS && Bukkit.getServicesManager().getRegistration(Permission.class) == null) {
			Func.sendConsole(CfgVars.ERR_DEPENDS_PERMS_NOTFOUND);
			return false;
		}
		return true;
	}
}
