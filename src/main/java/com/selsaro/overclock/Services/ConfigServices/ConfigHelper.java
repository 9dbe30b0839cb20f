/*
 * Reads typed values from a Bukkit FileConfiguration with a fallback. Every reader returns the
 * fallback, or an empty list, when the configuration or path is null, which lets the config models
 * load defaults without a live plugin. List readers return unmodifiable copies, and
 * normalizeTemplate rewrites percent placeholders into MiniMessage tag form.
 */
package com.selsaro.overclock.Services.ConfigServices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.configuration.file.FileConfiguration;

/** Small configuration helpers shared by plugin config models. */
public final class ConfigHelper {

    private static final MiniMessage MINI = MiniMessage.miniMessage();

    private ConfigHelper() {
    }

    public static boolean getBoolean(FileConfiguration config, String path, boolean fallback) {
        if (config == null || path == null) {
            return fallback;
        }
        // Bukkit returns the fallback when the key is absent or its value is not a boolean.
        return config.getBoolean(path, fallback);
    }

    public static int getInt(FileConfiguration config, String path, int fallback) {
        if (config == null || path == null) {
            return fallback;
        }
        return config.getInt(path, fallback);
    }

    public static double getDouble(FileConfiguration config, String path, double fallback) {
        if (config == null || path == null) {
            return fallback;
        }
        return config.getDouble(path, fallback);
    }

    public static String getString(FileConfiguration config, String path, String fallback) {
        if (config == null || path == null) {
            return fallback;
        }
        String value = config.getString(path);
        // Only a null result takes the fallback, so an empty string in the file is kept as empty.
        return value == null ? fallback : value;
    }

    public static Component getComponent(FileConfiguration config, String path, String fallback) {
        // The fallback is MiniMessage text too and is parsed the same way as a configured value.
        return MINI.deserialize(getString(config, path, fallback));
    }

    public static List<String> getStringList(FileConfiguration config, String path) {
        if (config == null || path == null) {
            return List.of();
        }
        // List.copyOf gives an unmodifiable list, so callers cannot change the stored settings
        // through it.
        return List.copyOf(config.getStringList(path));
    }

    public static List<String> getUpperCaseList(FileConfiguration config, String path) {
        List<String> values = getStringList(config, path);
        List<String> result = new ArrayList<>();
        for (String value : values) {
            // Null and empty entries are skipped before upper-casing, so ["stone", "", "Dirt"]
            // yields ["STONE", "DIRT"].
            if (value == null || value.isEmpty()) {
                continue;
            }
            result.add(value.toUpperCase());
        }
        return List.copyOf(result);
    }

    public static List<Integer> getSortedUniquePositiveIntegers(FileConfiguration config,
                                                                String path,
                                                                List<Integer> fallback) {
        List<Integer> result = new ArrayList<>();
        List<Integer> source = config == null || path == null ? List.of() : config.getIntegerList(path);
        for (Integer value : source) {
            // Keeps only the first occurrence of each positive value and skips null, zero and
            // negative entries.
            if (value == null || value <= 0 || result.contains(value)) {
                continue;
            }
            result.add(value);
        }

        // The fallback is used only when no configured value survived, and it is filtered by the
        // same rules; for example, config [0, -3] with fallback [10, 5, 10] gives [10, 5].
        if (result.isEmpty() && fallback != null) {
            for (Integer value : fallback) {
                if (value == null || value <= 0 || result.contains(value)) {
                    continue;
                }
                result.add(value);
            }
        }

        // Sorting comes last, so configured and fallback values both end up largest first; for
        // example, [5, 300, 30] becomes [300, 30, 5].
        result.sort(Collections.reverseOrder());
        return List.copyOf(result);
    }

    /**
     * Null becomes an empty string; otherwise each %time% and %count% is replaced, so "in %time%s"
     * becomes "in <time>s".
     */
    public static String normalizeTemplate(String value) {
        if (value == null) {
            return "";
        }
        return value
                .replace("%time%", "<time>")
                .replace("%count%", "<count>");
    }
}
