// Stand-in for the Bukkit API: a plugin; an empty one is only its name.
package org.bukkit.plugin;

public interface Plugin {
	String getName();

	/**
	 * An empty default here, whereas Bukkit's Plugin declares onEnable abstract.
	 */
	default void onEnable() {}
}
