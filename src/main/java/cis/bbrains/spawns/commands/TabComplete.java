package cis.bbrains.spawns.commands;

import cis.bbrains.spawns.Func;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class TabComplete implements TabCompleter {

	@Override
	public List<String> onTabComplete(CommandSender s, Command cmd, String label, String[] args) {
		String cmdName = cmd.getName();
		if (cmdName.equals("spawns")) {
			List<String> tabArgs = new ArrayList<String>();
			// Only the first argument is completed. The console gets every subcommand, and players
			// get the ones perms allows for "cmd.*" or "cmd.<name>", as MainCmd does.
			if (args.length == 1) {
				if (!(s instanceof Player))
					return Arrays.asList(MainCmd.args0);
				for (String key : MainCmd.args0)
					if (Func.perms(s, "cmd.*") || Func.perms(s, "cmd." + key))
						tabArgs.add(key);
				return tabArgs;
			}
		}
		// Returning null lets Bukkit fall back to its default completion.
		return null;
	}
}
