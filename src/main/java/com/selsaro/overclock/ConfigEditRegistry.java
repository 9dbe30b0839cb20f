/*
 * Holds a fixed, ordered table of config values that can be edited as text or as lists. Each entry
 * is keyed by a module name and a short key, and points at a full config path with a value kind.
 * The static block fills the table once when the class loads; the lookup methods only read it
 * after that. Lookups lowercase both names, so matching a module and key ignores letter case.
 */
package com.selsaro.overclock;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ConfigEditRegistry {
    /**
     * The kind of value stored at a target's path: one text value, a list of text, or a list of
     * whole numbers.
     */
    enum EditType {
        STRING,
        STRING_LIST,
        INTEGER_LIST
    }

    /**
     * The key is not always the tail of the config path: key "warnings.message" of module
     * "cleaner" points at "Modules.cleaner.messages-settings.warnings.message".
     */
    record EditTarget(String module, String key, String configPath, EditType type) {
    }

    /**
     * Insertion-ordered, so targets(), modules() and keysFor() return entries in the order they
     * are registered below. Map keys are the lowercase "module.key" ids built by id().
     */
    private static final Map<String, EditTarget> TARGETS = new LinkedHashMap<>();

    static {
        register("auto-pickup", "messages.inventory-full", "Modules.auto-pickup.messages.inventory-full", EditType.STRING);
        register("auto-pickup", "blocks-break.list", "Modules.auto-pickup.blocks-break.list", EditType.STRING_LIST);
        register("auto-pickup", "mobs-kill.list", "Modules.auto-pickup.mobs-kill.list", EditType.STRING_LIST);
        register("auto-pickup", "disabled-directdrops-worlds", "Modules.auto-pickup.disabled-directdrops-worlds", EditType.STRING_LIST);
        register("auto-pickup", "disabled-directxp-worlds", "Modules.auto-pickup.disabled-directxp-worlds", EditType.STRING_LIST);

        register("prevent-moving-into-unloaded-chunks", "msg", "Modules.prevent-moving-into-unloaded-chunks.msg", EditType.STRING);

        register("cleaner", "warns-before-cleanup", "Modules.cleaner.warns-before-cleanup", EditType.INTEGER_LIST);
        register("cleaner", "warnings.message", "Modules.cleaner.messages-settings.warnings.message", EditType.STRING);
        register("cleaner", "excluded-worlds", "Modules.cleaner.excluded-worlds", EditType.STRING_LIST);
        register("cleaner", "excluded-dropped-items", "Modules.cleaner.excluded-dropped-items", EditType.STRING_LIST);
        register("cleaner", "excluded-mob", "Modules.cleaner.excluded-mob", EditType.STRING_LIST);
        register("cleaner", "clear-complete.message", "Modules.cleaner.clear-complete.message", EditType.STRING);

        register("explosion", "skip-list", "Modules.explosion.skip-list", EditType.STRING_LIST);
        register("explosion", "blast-damage-on", "Modules.explosion.blast-damage-on", EditType.STRING_LIST);
        register("explosion", "disabled-worlds", "Modules.explosion.disabled-worlds", EditType.STRING_LIST);
    }

    private ConfigEditRegistry() {
    }

    static Collection<EditTarget> targets() {
        return TARGETS.values();
    }

    /**
     * distinct() keeps the first occurrence of each module, which gives auto-pickup,
     * prevent-moving-into-unloaded-chunks, cleaner, explosion for the table above.
     */
    static List<String> modules() {
        return TARGETS.values()
                .stream()
                .map(EditTarget::module)
                .distinct()
                .toList();
    }

    /**
     * Returns an empty list when no target belongs to the module. The list cannot be modified
     * because it comes from Stream.toList().
     */
    static List<String> keysFor(String module) {
        return TARGETS.values()
                .stream()
                .filter(target -> target.module().equalsIgnoreCase(module))
                .map(EditTarget::key)
                .toList();
    }

    /**
     * Returns null when the pair is not registered. For example, find("Cleaner", "Excluded-Mob")
     * builds "cleaner.excluded-mob" and finds that entry.
     */
    static EditTarget find(String module, String key) {
        return TARGETS.get(id(module, key));
    }

    /**
     * Registering the same module and key twice, in any letter case, replaces the earlier entry.
     */
    private static void register(String module, String key, String configPath, EditType type) {
        TARGETS.put(id(module, key), new EditTarget(module, key, configPath, type));
    }

    private static String id(String module, String key) {
        return module.toLowerCase() + "." + key.toLowerCase();
    }
}
