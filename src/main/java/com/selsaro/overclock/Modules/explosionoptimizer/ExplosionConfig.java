/*
 * Reads the explosion module settings from the config into public fields that ExplosionService
 * reads on each event. load sets the flags and the Y threshold with defaults, copies the disabled
 * world names into a set, and turns the skip-list and blast-damage-on name lists into Material and
 * EntityType sets. The sets start as empty immutable sets so they are non-null before load, and
 * load replaces each with a fresh set instead of changing it in place.
 */
package com.selsaro.overclock.Modules.explosionoptimizer;

import com.selsaro.overclock.Utils.ConfigHelper;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.EntityType;

public class ExplosionConfig {

    public boolean enabled;
    public boolean clearDrops;
    public boolean invert;
    public boolean tntChain;
    public boolean crystalChain;
    /**
     * Defaults to 320; the service treats exactly 320 as off, so any other value turns on
     * block-list clearing above that height.
     */
    public int clearAboveY;
    public Set<String> disabledWorlds = Set.of();
    public Set<Material> skipMaterials = Set.of();
    public Set<EntityType> damageEntities = Set.of();

    public void load(FileConfiguration config) {
        String path = "Modules.explosion.";

        enabled = ConfigHelper.getBoolean(config, path + "enabled", true);
        clearAboveY = ConfigHelper.getInt(config, path + "clear-blasts-blocklist-above", 320);
        clearDrops = ConfigHelper.getBoolean(config, path + "clear-blasts-drops", false);
        disabledWorlds = new HashSet<>(ConfigHelper.getStringList(config, path + "disabled-worlds"));
        invert = ConfigHelper.getBoolean(config, path + "invert", false);
        tntChain = ConfigHelper.getBoolean(config, path + "tnt-chain", true);
        crystalChain = ConfigHelper.getBoolean(config, path + "crystal-chain", true);

        // Unknown material and entity names are skipped
        Set<Material> loadedMaterials = new HashSet<>();
        for (String materialName : ConfigHelper.getStringList(config, path + "skip-list")) {
            try {
                // Upper-casing lets a lowercase name such as tnt match the TNT constant; an
                // unknown name throws and is dropped.
                loadedMaterials.add(Material.valueOf(materialName.toUpperCase()));
            } catch (IllegalArgumentException e) {
            }
        }
        skipMaterials = loadedMaterials;

        Set<EntityType> loadedEntities = new HashSet<>();
        for (String entityName : ConfigHelper.getStringList(config, path + "blast-damage-on")) {
            try {
                loadedEntities.add(EntityType.valueOf(entityName.toUpperCase()));
            } catch (IllegalArgumentException ignored) {
            }
        }
        damageEntities = loadedEntities;
    }
}
