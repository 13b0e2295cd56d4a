/*
 * Handles /spawn for players. It picks an entry from the shared spawn list, either the first or a
 * random one, and parses it as "world, x, y, z". It then teleports the player there, and each
 * invalid step gets its own message.
 */
package cis.bbrains.spawns.commands;

import cis.bbrains.spawns.configs.CfgVars;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CmdSpawn implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender s, Command cmd, String label, String[] args) {
		if (!(s instanceof Player)) {
			s.sendMessage(CfgVars.ERR_CMD_ONLY_PLAYER);
			return true;
		}
		Player p = (Player) s;

		if (CfgVars.SPAWNS_LIST.size() == 0) {
			s.sendMessage(CfgVars.INF_SPAWN_POINTS_NOTFOUND);
			return true;
		}

		// Берем случайный спавн из списка или первый
		int num;
		// nextInt(size) yields 0 to size-1. The empty-list check above keeps the bound positive,
		// which nextInt requires.
		if (CfgVars.RANDOM_SPAWN)
			num = new Random().nextInt(CfgVars.SPAWNS_LIST.size());
		else
			num = 0;

		// Проверка на валидность точки спавна
		String[] parts = CfgVars.SPAWNS_LIST.get(num).split(", ");
		// Entries are split on comma plus space, the form MainCmd writes. Fields after the fourth
		// are ignored.
		if (parts.length < 4) {
			s.sendMessage(CfgVars.ERR_BAD_SPAWN_POINT);
			return true;
		}

		// Получаем мир
		World world = Bukkit.getWorld(parts[0]);
		if (world == null) {
			s.sendMessage(CfgVars.ERR_WORLD_NOTFOUND);
			return true;
		}

		// Проверка на правильность параметров точки спавна
		double x, y, z;
		try {
			// Coordinates must be whole numbers, so "10.5" lands in the catch. The parsed ints
			// widen to double for the Location.
			x = Integer.parseInt(parts[1]);
			y = Integer.parseInt(parts[2]);
			z = Integer.parseInt(parts[3]);
		} catch (NumberFormatException e) {
			s.sendMessage(CfgVars.ERR_INCORRECT_ARG + parts[1] + " | " + parts[2] + " | " + parts[3]);
			return true;
		}

		// Телепортация
		Location loc = new Location(world, x, y, z);
		p.teleport(loc);
		// The teleport message is skipped when SAFETP is set or the message text is empty.
		if (!CfgVars.SAFETP && !CfgVars.INF_TELEPORTATION.isEmpty())
			s.sendMessage(CfgVars.INF_TELEPORTATION);
		return true;
	}
}
