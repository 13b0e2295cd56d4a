// Stand-in for the Bukkit API: the server console, which holds every permission.
package org.bukkit.command;

public class ConsoleCommandSender extends CommandSender {

	@Override
	public void sendMessage(String message) {
		received.add(message);
		System.out.println(message);
	}

	@Override
	public boolean hasPermission(String node) { return true; }
}
