// Stand-in for the Bukkit API: a YAML file held as nested maps, read and written with SnakeYAML as UTF-8.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration {
	private Map<Object, Object> root = new LinkedHashMap<>();

	/** A missing or unreadable file gives an empty config, and so does bad YAML, which is reported. */
	@SuppressWarnings("unchecked")
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			if (new Yaml().load(reader) instanceof Map<?, ?> map)
				config.root = (Map<Object, Object>) map;
		} catch (IOException e) {
			// Nothing to read
		} catch (YAMLException e) {
			System.out.println("Cannot load " + file);
		}
		return config;
	}

	private Object get(String path) {
		Object value = root;
		for (String key : path.split("\\."))
			value = value instanceof Map<?, ?> section ? section.get(key) : null;
		return value;
	}

	public boolean contains(String path) { return get(path) != null; }

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path) { return get(path) instanceof Boolean value && value; }

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		// Any non-null element is kept through toString, whereas Bukkit keeps only strings and
		// primitive wrappers.
		if (get(path) instanceof List<?> values)
			for (Object value : values)
				if (value != null)
					list.add(value.toString());
		return list;
	}

	/** Makes the sections on the path; null removes the value. */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<Object, Object> section = root;
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(section.get(keys[i]) instanceof Map))
				section.put(keys[i], new LinkedHashMap<>());
			section = (Map<Object, Object>) section.get(keys[i]);
		}
		if (value == null)
			section.remove(keys[keys.length - 1]);
		else
			section.put(keys[keys.length - 1], value);
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(root, writer);
		}
	}
}
