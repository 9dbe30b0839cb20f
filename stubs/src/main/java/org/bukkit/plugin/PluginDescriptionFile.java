// Stand-in for the Paper server API (see README): what plugin.yml declares.
package org.bukkit.plugin;

import java.io.Reader;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

    private final Map<String, Object> yaml;

    /**
     * Nothing is validated; Bukkit rejects a plugin.yml lacking name, version or main with an
     * InvalidDescriptionException.
     */
    public PluginDescriptionFile(Reader reader) {
        this.yaml = new Yaml().load(reader);
    }

    public String getName() { return (String) yaml.get("name"); }

    public String getMain() { return (String) yaml.get("main"); }

    public String getVersion() { return String.valueOf(yaml.get("version")); }

    public String getFullName() { return getName() + " v" + getVersion(); }

    /** Command name to its aliases. */
    @SuppressWarnings("unchecked")
    public Map<String, List<String>> commandAliases() {
        Map<String, Object> commands = (Map<String, Object>) yaml.getOrDefault("commands", Map.of());
        Map<String, List<String>> result = new java.util.LinkedHashMap<>();
        commands.forEach((name, body) -> {
            Object aliases = body instanceof Map<?, ?> map ? map.get("aliases") : null;
            result.put(name, aliases instanceof List<?> list ? (List<String>) list
                    : aliases == null ? List.of() : List.of(aliases.toString()));
        });
        return result;
    }

    /** Permission name to its default: true, false, op or not op. */
    @SuppressWarnings("unchecked")
    public Map<String, String> permissionDefaults() {
        Map<String, Object> permissions = (Map<String, Object>) yaml.getOrDefault("permissions", Map.of());
        Map<String, String> result = new java.util.LinkedHashMap<>();
        permissions.forEach((name, body) -> result.put(name,
                body instanceof Map<?, ?> map && map.get("default") != null ? map.get("default").toString() : "op"));
        return result;
    }
}
