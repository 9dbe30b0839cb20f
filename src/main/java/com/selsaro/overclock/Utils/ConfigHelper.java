/*
 * Reads typed values from a FileConfiguration with fallbacks, so a null config or path yields the
 * given default instead of failing. The list readers return unmodifiable copies. getComponent runs
 * the resolved text through MiniMessage, turning tags such as <gray> into styled components.
 */
package com.selsaro.overclock.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.configuration.file.FileConfiguration;

public final class ConfigHelper {

    private static final MiniMessage MINI = MiniMessage.miniMessage();

    private ConfigHelper() {
    }

    public static boolean getBoolean(FileConfiguration config, String path, boolean defaultValue) {
        if (config == null || path == null) return defaultValue;
        return config.getBoolean(path, defaultValue);
    }

    public static int getInt(FileConfiguration config, String path, int defaultValue) {
        if (config == null || path == null) return defaultValue;
        return config.getInt(path, defaultValue);
    }

    public static double getDouble(FileConfiguration config, String path, double defaultValue) {
        if (config == null || path == null) return defaultValue;
        return config.getDouble(path, defaultValue);
    }

    /**
     * The explicit null check makes an absent path yield defaultValue.
     */
    public static String getString(FileConfiguration config, String path, String defaultValue) {
        if (config == null || path == null) return defaultValue;
        String value = config.getString(path);
        return value == null ? defaultValue : value;
    }

    public static Component getComponent(FileConfiguration config, String path, String defaultValue) {
        return MINI.deserialize(getString(config, path, defaultValue));
    }

    public static List<String> getStringList(FileConfiguration config, String path) {
        if (config == null || path == null) return List.of();
        // List.copyOf gives callers an unmodifiable snapshot that later config changes cannot
        // alter.
        return List.copyOf(config.getStringList(path));
    }

    public static List<String> getUpperCaseList(FileConfiguration config, String path) {
        List<String> values = getStringList(config, path);
        List<String> result = new ArrayList<>();
        for (String value : values) {
            // Null and empty entries are dropped before uppercasing.
            if (value == null || value.isEmpty()) continue;
            result.add(value.toUpperCase());
        }
        return List.copyOf(result);
    }

    /**
     * Keeps each positive value once, in first-seen order, and uses defaults only when the config
     * yields none. It then sorts in descending order. Example: [60, 0, 30, 60, -5] becomes [60,
     * 30], and [10, 300, 60] becomes [300, 60, 10].
     */
    public static List<Integer> getSortedUniquePositiveIntegers(FileConfiguration config, String path, List<Integer> defaults) {
        List<Integer> result = new ArrayList<>();
        List<Integer> values = config == null || path == null ? List.of() : config.getIntegerList(path);
        for (Integer value : values) {
            if (value == null || value <= 0 || result.contains(value)) continue;
            result.add(value);
        }
        if (result.isEmpty() && defaults != null) {
            for (Integer value : defaults) {
                if (value == null || value <= 0 || result.contains(value)) continue;
                result.add(value);
            }
        }
        result.sort(Collections.reverseOrder());
        return List.copyOf(result);
    }

    /**
     * Converts the %time% and %count% placeholders to MiniMessage tag form so they can be filled
     * as <time> and <count>; null becomes an empty string.
     */
    public static String normalizeTemplate(String value) {
        if (value == null) return "";
        return value
                .replace("%time%", "<time>")
                .replace("%count%", "<count>");
    }
}
