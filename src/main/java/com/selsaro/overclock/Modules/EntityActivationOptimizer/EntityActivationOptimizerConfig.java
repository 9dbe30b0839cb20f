/*
 * Reads the entity activation settings from the plugin configuration under one shared path prefix
 * and exposes them through simple getters. Excluded entity names are stored upper-cased and
 * matched against the entity type's enum name. World names are stored and looked up lower-cased,
 * so both lists match regardless of case. load must run before the getters return configured
 * values, and each call clears and refills both sets rather than adding to them.
 */
package com.selsaro.overclock.Modules.EntityActivationOptimizer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.EntityType;

public final class EntityActivationOptimizerConfig {

    private boolean enabled;
    private boolean disableAI;
    private boolean skipPets;
    private long taskIntervalTicks;
    private double activationRange;

    private final Set<String> excludedEntities = new HashSet<>();
    private final Set<String> disabledWorlds = new HashSet<>();

    public void load(FileConfiguration config) {
        String path = "Modules.EntityActivationOptimizer.";

        this.enabled = config.getBoolean(path + "enabled", true);
        this.taskIntervalTicks = config.getLong(path + "task-interval-ticks", 40L);
        this.activationRange = config.getDouble(path + "activation-range", 32.0);
        this.disableAI = config.getBoolean(path + "disable-ai", true);
        this.skipPets = config.getBoolean(path + "skipPets", true);

        excludedEntities.clear();
        List<String> excluded = config.getStringList(path + "excluded-entities");
        for (String name : excluded) {
            excludedEntities.add(name.toUpperCase());
        }

        disabledWorlds.clear();
        List<String> worlds = config.getStringList(path + "disabled-worlds");
        for (String world : worlds) {
            disabledWorlds.add(world.toLowerCase());
        }
    }

    public boolean isEnabled() { return enabled; }
    public long getTaskIntervalTicks() { return taskIntervalTicks; }
    /**
     * Returns the square so callers can compare squared distances without taking a square root;
     * the default range of 32.0 yields 1024.0.
     */
    public double getActivationRangeSquared() { return activationRange * activationRange; }
    public boolean shouldDisableAI() { return disableAI; }
    /**
     * The type's enum name is already upper case, so only the stored entries needed upper-casing
     * for the lookup to match.
     */
    public boolean isExcluded(EntityType type) { return excludedEntities.contains(type.name()); }
    public boolean isWorldDisabled(String world) { return disabledWorlds.contains(world.toLowerCase()); }
    public boolean isSkipPets() { return skipPets; }
}
