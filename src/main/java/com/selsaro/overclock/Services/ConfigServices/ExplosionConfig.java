/*
 * Holds the explosion module settings from Modules.explosion and turns the skip list and the
 * blast-damage list into Material and EntityType sets. Names are upper-cased before lookup, and
 * any name that matches no constant is silently dropped. Each set is built in full before it is
 * assigned to its field.
 */
package com.selsaro.overclock.Services.ConfigServices;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.EntityType;

public class ExplosionConfig {
    public boolean enabled, clearDrops, invert, tntChain, crystalChain;
    public int clearAboveY;
    public Set<String> disabledWorlds = Set.of();
    /**
     * These start as empty sets, so reads before load see no entries rather than null.
     */
    public Set<Material> skipMaterials = Set.of();
    public Set<EntityType> damageEntities = Set.of();

    public void load(FileConfiguration cfg) {
        String p = "Modules.explosion.";
        enabled = ConfigHelper.getBoolean(cfg, p + "enabled", true);
        clearAboveY = ConfigHelper.getInt(cfg, p + "clear-blasts-blocklist-above", 320);
        clearDrops = ConfigHelper.getBoolean(cfg, p + "clear-blasts-drops", false);
        // World names are kept as written; the HashSet also removes duplicates.
        disabledWorlds = new HashSet<>(ConfigHelper.getStringList(cfg, p + "disabled-worlds"));
        invert = ConfigHelper.getBoolean(cfg, p + "invert", false);
        tntChain = ConfigHelper.getBoolean(cfg, p + "tnt-chain", true);
        crystalChain = ConfigHelper.getBoolean(cfg, p + "crystal-chain", true);

        Set<Material> loadedMaterials = new HashSet<>();
        for (String materialName : ConfigHelper.getStringList(cfg, p + "skip-list")) {
            // valueOf throws IllegalArgumentException for an unknown name and the catch swallows
            // it, so "tnt" adds TNT while a misspelt entry is simply left out.
            try {
                loadedMaterials.add(Material.valueOf(materialName.toUpperCase()));
            } catch (IllegalArgumentException ignored) {
            }
        }
        skipMaterials = loadedMaterials;

        Set<EntityType> loadedEntities = new HashSet<>();
        for (String entityName : ConfigHelper.getStringList(cfg, p + "blast-damage-on")) {
            try {
                loadedEntities.add(EntityType.valueOf(entityName.toUpperCase()));
            } catch (IllegalArgumentException ignored) {
            }
        }
        damageEntities = loadedEntities;
    }
}
