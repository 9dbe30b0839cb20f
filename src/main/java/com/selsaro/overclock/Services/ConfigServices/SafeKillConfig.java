/*
 * Holds the kill tool settings from Tools.kill: for each category, whether renamed entities or
 * pets may be cleared, plus upper-cased names to leave alone.
 */
package com.selsaro.overclock.Services.ConfigServices;

import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;

public class SafeKillConfig {
    public boolean creaturesClearRenamed, creaturesClearPets, itemsClearRenamed, projectilesClearRenamed;
    public List<String> creaturesDontClear, itemsDontClear, projectilesDontClear;

    /**
     * The other two exclusion lists stay null until load.
     */
    public SafeKillConfig() {
        projectilesDontClear = List.of();
    }

    public void load(FileConfiguration cfg) {
        String p = "Tools.kill.";
        creaturesClearRenamed = ConfigHelper.getBoolean(cfg, p + "creatures.clear-renamed", false);
        creaturesClearPets = ConfigHelper.getBoolean(cfg, p + "creatures.clear-pets", false);
        creaturesDontClear = ConfigHelper.getUpperCaseList(cfg, p + "creatures.dont-clear");
        itemsClearRenamed = ConfigHelper.getBoolean(cfg, p + "items.clear-renamed", false);
        itemsDontClear = ConfigHelper.getUpperCaseList(cfg, p + "items.dont-clear");
        // Unlike the other clear switches, renamed projectiles default to being cleared.
        projectilesClearRenamed = ConfigHelper.getBoolean(cfg, p + "projectiles.clear-renamed", true);
        projectilesDontClear = ConfigHelper.getUpperCaseList(cfg, p + "projectiles.dont-clear");
    }
}
