// Stand-in for the Bukkit server API, not the real one.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A YAML file read over the defaults bundled with the plug-in. */
public class FileConfiguration {
	private final Map<Object, Object> values;
	private final Map<Object, Object> defaults;
	private boolean copyDefaults;

	public FileConfiguration(File file, InputStream defaultsIn) {
		try {
			values = read(file.exists() ? Files.newInputStream(file.toPath()) : null);
			defaults = read(defaultsIn);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static Map<Object, Object> read(InputStream in) throws IOException {
		if (in == null) {
			return new LinkedHashMap<>();
		}
		try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			// Text that is not valid YAML throws here, where Bukkit's loadConfiguration logs it
			// and returns an empty configuration.
			Map<Object, Object> map = new Yaml().load(reader);
			return map == null ? new LinkedHashMap<>() : map;
		}
	}

	public FileConfiguration options() { return this; }

	/** Whether save adds the missing default keys, keeping every value already there. */
	public FileConfiguration copyDefaults(boolean value) {
		copyDefaults = value;
		return this;
	}

	/** "a.b.c" walks the nested sections; a key written as 1 is found as "1". */
	public String getString(String path) {
		Object value = find(values, path);
		if (value == null) {
			value = find(defaults, path);
		}
		return value == null ? null : value.toString();
	}

	private static Object find(Object section, String path) {
		for (String key : path.split("\\.")) {
			if (!(section instanceof Map<?, ?> map)) {
				return null;
			}
			section = null;
			for (Map.Entry<?, ?> entry : map.entrySet()) {
				if (String.valueOf(entry.getKey()).equals(key)) {
					section = entry.getValue();
				}
			}
		}
		return section;
	}

	public void save(File file) {
		if (copyDefaults) {
			merge(values, defaults);
		}
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = Files.newBufferedWriter(file.toPath())) {
			new Yaml(options).dump(values, writer);
		} catch (IOException e) {
			// Bukkit's save declares a checked IOException instead.
			throw new UncheckedIOException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static void merge(Map<Object, Object> to, Map<Object, Object> from) {
		from.forEach((key, value) -> {
			Object have = to.putIfAbsent(key, value);
			if (have instanceof Map && value instanceof Map) {
				merge((Map<Object, Object>) have, (Map<Object, Object>) value);
			}
		});
	}
}
