// Stand-in for the Bukkit API: what a plugin's plugin.yml says.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final Map<String, Object> yaml;

	/**
	 * Checks no required field, whereas Bukkit throws InvalidDescriptionException when name,
	 * version or main is missing.
	 */
	public PluginDescriptionFile(InputStream in) { yaml = new Yaml().load(in); }

	public String getName() { return (String) yaml.get("name"); }

	public String getVersion() { return String.valueOf(yaml.get("version")); }

	public String getMain() { return (String) yaml.get("main"); }

	public String getWebsite() { return (String) yaml.get("website"); }

	/** author and authors as one list. */
	public List<String> getAuthors() {
		List<String> authors = new ArrayList<>();
		if (yaml.get("author") != null)
			authors.add(yaml.get("author").toString());
		if (yaml.get("authors") instanceof List<?> list)
			for (Object author : list)
				authors.add(author.toString());
		return authors;
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> getCommands() { return (Map<String, Object>) yaml.getOrDefault("commands", Map.of()); }
}
