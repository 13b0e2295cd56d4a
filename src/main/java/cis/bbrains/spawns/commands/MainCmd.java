/*
 * Runs the /spawns subcommands. onCommand checks the arguments and permissions, then dispatches to
 * a method that does the work in an asynchronous scheduler task. The spawn list, the random-spawn
 * flag and the loaded messages live in CfgVars and are shared with CmdSpawn. Each changing command
 * edits the list or flag, writes it into the spawns config and saves spawns.yml through CfgUtils.
 */
package cis.bbrains.spawns.commands;

import cis.bbrains.spawns.Func;
import cis.bbrains.spawns.Main;
import cis.bbrains.spawns.configs.CfgUtils;
import cis.bbrains.spawns.configs.CfgVars;
import cis.bbrains.spawns.depends.Vault;

import java.io.File;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MainCmd implements CommandExecutor {
	private final Main plug;
	/**
	 * onCommand matches args[0] against these names exactly, and help and TabComplete build their
	 * lists from them. A new subcommand therefore needs an entry here as well as a branch in
	 * onCommand.
	 */
	public static final String[] args0 = { "help", "info", "reload", "debug", "setspawn", "addspawn", "list",
			"delspawn", "randomspawn" };
	/**
	 * Set from the sender on every onCommand call, and null for the console. setspawn and addspawn
	 * refuse the console by it; their tasks read the location from their own sender.
	 */
	private Player p;

	public MainCmd(Main plug) {
		this.plug = plug;
	}

	/**
	 * Reloads the configuration through CfgUtils, with s receiving its output. It then registers
	 * Vault again and confirms the reload.
	 */
	void reload(CommandSender s) {
		Bukkit.getScheduler().runTaskAsynchronously(plug, () -> {
			new CfgUtils(plug).main(s);
			Vault.reg();
			s.sendMessage(CfgVars.INF_PLUGIN_RELOADED);
		});
	}

	void debug(CommandSender s) {
		Bukkit.getScheduler().runTaskAsynchronously(plug, () -> {
			s.sendMessage(CfgVars.SYS_OS + System.getProperty("os.name"));
			s.sendMessage(CfgVars.SYS_SERVER + Bukkit.getBukkitVersion());
		});
	}

	/**
	 * Players get one line per subcommand allowed by cmd.* or cmd.<name>, plus the spawn line if
	 * allowed, after INF_HEAD when that is set. The console gets every line and no header. A
	 * missing cmd-<key> entry is shown as an error line naming the language file and key.
	 */
	void help(CommandSender s) {
		Bukkit.getScheduler().runTaskAsynchronously(plug, () -> {
			String str = "", head = "";

			if (s instanceof Player) {
				// Если игрок то ограничиваем доступные ему команды
				head = (!CfgVars.INF_HEAD.isEmpty() ? CfgVars.INF_HEAD + "\n" : "");

				for (String key : args0)
					if (Func.perms(s, "cmd.*") || Func.perms(s, "cmd." + key)) {
						if (CfgVars.messages.contains("cmd-" + key))
							str += CfgVars.messages.getString("cmd-" + key) + "\n";
						else
							str += "§cError loading: §emessages" + File.separator + CfgVars.LANG + ".yml#" + "cmd-"
									+ key + "\n";
					}
				if (Func.perms(s, "cmd.*") || Func.perms(s, "cmd.spawn")) {
					if (CfgVars.messages.contains("cmd-spawn"))
						str += CfgVars.messages.getString("cmd-spawn") + "\n";
					else
						str += "§cError loading: §emessages" + File.separator + CfgVars.LANG + ".yml#" + "cmd-spawn"
								+ "\n";
				}
			} else {
				for (String key : args0)
					if (CfgVars.messages.contains("cmd-" + key))
						str += CfgVars.messages.getString("cmd-" + key) + "\n";
					else
						str += "§cError loading: §emessages" + File.separator + CfgVars.LANG + ".yml#" + "cmd-" + key
								+ "\n";

				if (CfgVars.messages.contains("cmd-spawn"))
					str += CfgVars.messages.getString("cmd-spawn") + "\n";
				else
					str += "§cError loading: §emessages" + File.separator + CfgVars.LANG + ".yml#" + "cmd-spawn" + "\n";
			}
			// str is empty only for a player with no allowed commands. & colour codes are
			// translated just before sending.
			if (!str.isEmpty())
				s.sendMessage(ChatColor.translateAlternateColorCodes('&', head + str));
			else
				s.sendMessage(CfgVars.ERR_DONT_HAVE_COMMANDS);
		});
	}

	/**
	 * Overwrites index 0, the entry /spawn uses when random spawn is off, or adds it when the list
	 * is empty. Standing at 10.7, 64.0, -3.2 in "world" stores "world, 10, 64, -4", because block
	 * coordinates floor.
	 */
	void setspawn(CommandSender s) {
		Bukkit.getScheduler().runTaskAsynchronously(plug, () -> {
			// The cast holds because onCommand refuses non-players before calling setspawn.
			Location loc = ((Player) s).getLocation();
			if (CfgVars.SPAWNS_LIST.size() > 0)
				CfgVars.SPAWNS_LIST.set(0, loc.getWorld().getName() + ", " + loc.getBlockX() + ", " + loc.getBlockY()
						+ ", " + loc.getBlockZ());
			else
				CfgVars.SPAWNS_LIST.add(0, loc.getWorld().getName() + ", " + loc.getBlockX() + ", " + loc.getBlockY()
						+ ", " + loc.getBlockZ());
			CfgVars.spawns.set("spawns-list", CfgVars.SPAWNS_LIST);
			new CfgUtils(plug).save(CfgVars.spawns, "spawns.yml");
			s.sendMessage(CfgVars.INF_SPAWN_POINT_SET);
		});
	}

	/**
	 * Appends the block position in the same "world, x, y, z" form, so the new entry takes the
	 * next index that list shows.
	 */
	void addspawn(CommandSender s) {
		Bukkit.getScheduler().runTaskAsynchronously(plug, () -> {
			Location loc = ((Player) s).getLocation();
			CfgVars.SPAWNS_LIST.add(loc.getWorld().getName() + ", " + loc.getBlockX() + ", " + loc.getBlockY() + ", "
					+ loc.getBlockZ());
			CfgVars.spawns.set("spawns-list", CfgVars.SPAWNS_LIST);
			new CfgUtils(plug).save(CfgVars.spawns, "spawns.yml");
			s.sendMessage(CfgVars.INF_SPAWN_POINT_ADDED);
		});
	}

	void delspawn(CommandSender s, String[] args) {
		Bukkit.getScheduler().runTaskAsynchronously(plug, () -> {
			if (args.length < 2) {
				s.sendMessage(CfgVars.ERR_NOT_ENOUGH_ARGS);
				return;
			}
			if (CfgVars.SPAWNS_LIST.size() == 0) {
				s.sendMessage(CfgVars.INF_SPAWN_POINTS_NOTFOUND);
				return;
			}
			int pos;
			try {
				pos = Integer.parseInt(args[1]);
			} catch (NumberFormatException e) {
				s.sendMessage(CfgVars.ERR_INCORRECT_ARG + args[1]);
				return;
			}
			// Only the upper bound needs checking, because checkArgs rejects the minus sign of a
			// negative index. With three entries, 3 is refused and 0 to 2 are removed.
			if (pos > CfgVars.SPAWNS_LIST.size() - 1) {
				s.sendMessage(CfgVars.INF_SPAWN_POSITION_NOTFOUND);
				return;
			}
			// Removing shifts later entries down by one, so indexes from an earlier list no longer
			// match.
			CfgVars.SPAWNS_LIST.remove(pos);
			CfgVars.spawns.set("spawns-list", CfgVars.SPAWNS_LIST);
			new CfgUtils(plug).save(CfgVars.spawns, "spawns.yml");
			s.sendMessage(CfgVars.INF_SPAWN_POINT_DELETED);
		});
	}

	void list(CommandSender s) {
		Bukkit.getScheduler().runTaskAsynchronously(plug, () -> {
			if (CfgVars.SPAWNS_LIST.size() == 0) {
				s.sendMessage(CfgVars.INF_SPAWN_POINTS_NOTFOUND);
				return;
			}
			String str = CfgVars.INF_HEAD + "\n";
			// Numbering starts at 0 to match the index delspawn takes.
			int i = 0;
			for (String key : CfgVars.SPAWNS_LIST) {
				str += i + ". " + key + "\n";
				++i;
			}
			s.sendMessage(str);
		});
	}

	/**
	 * Flips RANDOM_SPAWN, which CmdSpawn reads on each /spawn, and saves the new value under
	 * random-spawn.
	 */
	void randomspawn(CommandSender s) {
		Bukkit.getScheduler().runTaskAsynchronously(plug, () -> {
			if (CfgVars.RANDOM_SPAWN) {
				CfgVars.RANDOM_SPAWN = false;
				CfgVars.spawns.set("random-spawn", CfgVars.RANDOM_SPAWN);
				new CfgUtils(plug).save(CfgVars.spawns, "spawns.yml");
				s.sendMessage(CfgVars.INF_RANDOM_SPAWN_DISABLED);
			} else {
				CfgVars.RANDOM_SPAWN = true;
				CfgVars.spawns.set("random-spawn", CfgVars.RANDOM_SPAWN);
				new CfgUtils(plug).save(CfgVars.spawns, "spawns.yml");
				s.sendMessage(CfgVars.INF_RANDOM_SPAWN_ENABLED);
			}
		});
	}

	@Override
	public boolean onCommand(CommandSender s, Command cmd, String label, String[] args) {
		if (s instanceof Player)
			p = (Player) s;
		else
			p = null;

		// With no arguments, senders with cmd.main or cmd.* see the main command text.
		if (args.length == 0) {
			if (Func.perms(s, "cmd.main") || Func.perms(s, "cmd.*"))
				s.sendMessage(CfgVars.CMD_MAIN);
			else
				s.sendMessage(CfgVars.ERR_DONT_HAVE_PERMS);
			return true;
		}

		// Every argument is checked, not only the first, so a delspawn index must be digits only.
		String checkArgs = Func.checkArgs(args);
		if (!checkArgs.isEmpty()) {
			s.sendMessage(checkArgs);
			return true;
		}

		// This check is exact, so "RELOAD" is refused here even though the branches below ignore
		// case.
		if (!Arrays.asList(args0).contains(args[0])) {
			s.sendMessage(CfgVars.ERR_INCORRECT_ARG + args[0]);
			return true;
		}

		if (args[0].equalsIgnoreCase("reload")) {
			if (Func.perms(s, "cmd.*") || Func.perms(s, "cmd.reload"))
				reload(s);
			else
				s.sendMessage(CfgVars.ERR_DONT_HAVE_PERMS);
		} else if (args[0].equalsIgnoreCase("debug")) {
			if (Func.perms(s, "cmd.*") || Func.perms(s, "cmd.debug"))
				debug(s);
			else
				s.sendMessage(CfgVars.ERR_DONT_HAVE_PERMS);
		} else if (args[0].equalsIgnoreCase("info")) {
			if (Func.perms(s, "cmd.*") || Func.perms(s, "cmd.info"))
				s.sendMessage(CfgVars.INF_HEAD + "\n" + CfgVars.INF_ABOUT_PLUGIN);
			else
				s.sendMessage(CfgVars.ERR_DONT_HAVE_PERMS);
		} else if (args[0].equalsIgnoreCase("help")) {
			if (Func.perms(s, "cmd.*") || Func.perms(s, "cmd.help"))
				help(s);
			else
				s.sendMessage(CfgVars.ERR_DONT_HAVE_PERMS);
		} else if (args[0].equalsIgnoreCase("randomspawn")) {
			if (Func.perms(s, "cmd.*") || Func.perms(s, "cmd.randomspawn"))
				randomspawn(s);
			else
				s.sendMessage(CfgVars.ERR_DONT_HAVE_PERMS);
		} else if (args[0].equalsIgnoreCase("setspawn")) {
			// The console check runs before the permission check, so the console gets the
			// player-only message even when permissions are off.
			if (p == null) {
				s.sendMessage(CfgVars.ERR_CMD_ONLY_PLAYER);
				return true;
			}
			if (Func.perms(s, "cmd.*") || Func.perms(s, "cmd.setspawn"))
				setspawn(s);
			else
				s.sendMessage(CfgVars.ERR_DONT_HAVE_PERMS);
		} else if (args[0].equalsIgnoreCase("addspawn")) {
			if (p == null) {
				s.sendMessage(CfgVars.ERR_CMD_ONLY_PLAYER);
				return true;
			}
			if (Func.perms(s, "cmd.*") || Func.perms(s, "cmd.addspawn"))
				addspawn(s);
			else
				s.sendMessage(CfgVars.ERR_DONT_HAVE_PERMS);
		} else if (args[0].equalsIgnoreCase("list")) {
			if (Func.perms(s, "cmd.*") || Func.perms(s, "cmd.list"))
				list(s);
			else
				s.sendMessage(CfgVars.ERR_DONT_HAVE_PERMS);
		} else if (args[0].equalsIgnoreCase("delspawn")) {
			if (Func.perms(s, "cmd.*") || Func.perms(s, "cmd.delspawn"))
				delspawn(s, args);
			else
				s.sendMessage(CfgVars.ERR_DONT_HAVE_PERMS);
		}
		// Every path returns true, so Bukkit never prints the command's usage text.
		return true;
	}
}
