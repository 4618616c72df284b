// Stand-in for Bukkit's YamlConfiguration, read with snakeyaml; a missing file reads as empty.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    private YamlConfiguration(Map<?, ?> root) {
        super(root);
    }

    public static YamlConfiguration loadConfiguration(File file) {
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            // Malformed YAML or a top level that is not a map throws here, where Bukkit logs it
            // and yields an empty config.
            Map<?, ?> root = new Yaml().load(reader);
            return new YamlConfiguration(root == null ? Map.of() : root);
        } catch (IOException e) {
            return new YamlConfiguration(Map.of());
        }
    }
}
