// Stand-in for the Bukkit API: a plugin loaded from a jar, described by the plugin.yml on its class loader.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	private final PluginDescriptionFile description;
	private final Map<String, PluginCommand> commands = new HashMap<>();

	/** Reads plugin.yml, makes its commands and adds the plugin to the server. */
	public JavaPlugin() {
		description = new PluginDescriptionFile(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		for (String name : description.getCommands().keySet())
			commands.put(name, new PluginCommand(name, this));
		// The plugin adds itself to the server here, whereas in Bukkit the plugin loader does
		// that, not the constructor.
		getServer().getPluginManager().addPlugin(this);
	}

	public PluginDescriptionFile getDescription() { return description; }

	@Override
	public String getName() { return description.getName(); }

	public Server getServer() { return Bukkit.getServer(); }

	public File getDataFolder() { return new File(getServer().getPluginsFolder(), getName()); }

	public PluginCommand getCommand(String name) { return commands.get(name); }

	/** Copies a resource of the plugin into the data folder, keeping an existing copy unless replace is set. */
	public void saveResource(String path, boolean replace) {
		File out = new File(getDataFolder(), path);
		try (InputStream in = getClass().getClassLoader().getResourceAsStream(path.replace('\\', '/'))) {
			if (in == null)
				throw new IllegalArgumentException("The plugin " + getName() + " holds no resource " + path);
			// Returns without the warning Bukkit logs when the file exists and replace is false.
			if (out.exists() && !replace)
				return;
			out.getParentFile().mkdirs();
			Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
