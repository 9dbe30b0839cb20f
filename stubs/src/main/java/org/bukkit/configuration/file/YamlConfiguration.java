// Stand-in for the Paper server API (see README): YAML load and save through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    /**
     * Throws on a read failure; Bukkit logs it and returns an empty configuration.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.isFile()) {
            try {
                config.load(new StringReader(Files.readString(file.toPath())));
            } catch (IOException e) {
                throw new IllegalStateException("Cannot load " + file, e);
            }
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        config.load(reader);
        return config;
    }

    /**
     * A non-map top level gives an empty tree; Bukkit throws InvalidConfigurationException.
     */
    @SuppressWarnings("unchecked")
    public void load(Reader reader) {
        Object loaded = new Yaml().load(reader);
        root = loaded instanceof Map ? (Map<String, Object>) loaded : new LinkedHashMap<>();
    }

    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(root);
    }

    public void save(File file) throws IOException {
        Files.createDirectories(file.getAbsoluteFile().getParentFile().toPath());
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }
}
