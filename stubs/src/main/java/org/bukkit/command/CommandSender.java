// Stand-in for the Bukkit API: whoever runs a command; it keeps the messages it received.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public abstract class CommandSender {
	/**
	 * Bukkit's CommandSender, an interface, has no such list.
	 */
	public final List<String> received = new ArrayList<>();

	public abstract void sendMessage(String message);

	public abstract boolean hasPermission(String node);
}
