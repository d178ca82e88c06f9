// Stand-in for the Bukkit API, not the real one: reads a YAML file with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Loads a YAML file; a top that is not a map is dropped silently, where Bukkit logs it as invalid.
 */
public class YamlConfiguration extends FileConfiguration {
	@SuppressWarnings("unchecked")
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration conf = new YamlConfiguration();
		if (file.isFile()) {
			try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
				Object data = new Yaml().load(in);
				if (data instanceof Map)
					conf.root = (Map<String, Object>) data;
			} catch (IOException | RuntimeException e) {
				System.out.println("Cannot load " + file + ": " + e);
			}
		}
		return conf;
	}
}
