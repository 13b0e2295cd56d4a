// Stand-in for the Bukkit API: an online player, who holds only the nodes granted to him.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
	private final String name;
	private final Set<String> permissions = new HashSet<>();
	private Location location;

	public Player(String name, Location location) {
		this.name = name;
		this.location = location;
	}

	@Override
	public void sendMessage(String message) {
		received.add(message);
		System.out.println("[" + name + "] " + message);
	}

	@Override
	public boolean hasPermission(String node) { return permissions.contains(node); }

	/** Grants the node, or takes it back when it is held; true when it is held afterwards. */
	public boolean togglePermission(String node) {
		if (permissions.add(node))
			return true;
		permissions.remove(node);
		return false;
	}

	public Location getLocation() { return location; }

	public void teleport(Location location) {
		this.location = location;
		System.out.println("[" + name + "] teleported to " + location);
	}
}
