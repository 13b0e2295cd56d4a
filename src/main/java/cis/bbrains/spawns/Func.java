/*
 * Shared helpers for the commands. They cover permission checks that config can switch off,
 * console output, and a filter that allows only letters, digits and underscore in arguments.
 */
package cis.bbrains.spawns;

import cis.bbrains.spawns.configs.CfgVars;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class Func {
	private static String PERM = "bbrains.spawns.";

	/**
	 * With CfgVars.PERMS off, every sender gets CfgVars.PERMS_ACCESS. Otherwise "*",
	 * "bbrains.spawns.*" or "bbrains.spawns." + perm grants access, so perm "cmd.list" checks
	 * "bbrains.spawns.cmd.list".
	 */
	public static boolean perms(CommandSender s, String perm) {
		if (!CfgVars.PERMS)
			return CfgVars.PERMS_ACCESS;
		if (!s.hasPermission("*") && !s.hasPermission(PERM + "*") && !s.hasPermission(PERM + perm))
			return false;
		return true;
	}

	public static boolean isAdmin(CommandSender s) {
		if (!CfgVars.PERMS)
			return CfgVars.PERMS_ACCESS;
		return s.hasPermission("*");
	}

	public static void sendConsole(String text) {
		Bukkit.getConsoleSender().sendMessage(text);
	}

	/**
	 * Returns the error text plus the first failing argument, or an empty string when all pass. An
	 * empty argument fails because the pattern needs at least one character.
	 */
	public static String checkArgs(String[] args) {
		for (String arg : args) {
			if (!arg.matches("[A-Za-z0-9_]+")) {
				return CfgVars.ERR_FORBIDDEN_CHARS + arg;
			}
		}
		return "";
	}
}
