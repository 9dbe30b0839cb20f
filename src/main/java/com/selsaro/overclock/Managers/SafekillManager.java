/*
 * Removes entities from one world by category while applying protection rules loaded from
 * configuration. load copies flags and uppercase exclusion lists into public fields, and it must
 * run before executeSafeKill because two of the lists start as null. executeSafeKill walks every
 * entity, skips protected ones, and passes each remaining entity to the creature, item and
 * projectile handlers that the requested type enables. Each handler applies its own keep-rules and
 * removes the entity if none of them match. The result counts removals per handler.
 */
package com.selsaro.overclock.Managers;

import com.selsaro.overclock.Overclock;
import com.selsaro.overclock.Utils.ConfigHelper;

import java.util.List;

import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Boss;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Tameable;
import org.bukkit.entity.TextDisplay;
import org.bukkit.inventory.ItemStack;

public class SafekillManager {
    private final Overclock plugin;
    public boolean creaturesClearRenamed;
    public boolean creaturesClearPets;
    public boolean itemsClearRenamed;
    public boolean projectilesClearRenamed;
    public List<String> creaturesDontClear;
    public List<String> itemsDontClear;
    public List<String> projectilesDontClear = List.of(); // initialise to avoid NPE if new key missing

    public SafekillManager(Overclock plugin) {
        this.plugin = plugin;
    }

    /**
     * Lists are stored uppercase so they can be compared directly with enum names such as entity
     * types and item materials. Projectile renamed-clearing defaults to true, while the other
     * flags default to false.
     */
    public void load(FileConfiguration config) {
        String base = "Tools.kill.";
        // This one flag is read from the plugin's own configuration rather than from the config
        // argument.
        this.creaturesClearRenamed = plugin.getConfig().getBoolean(base + "creatures.clear-renamed", false);
        this.creaturesClearPets = ConfigHelper.getBoolean(config, base + "creatures.clear-pets", false);
        this.creaturesDontClear = ConfigHelper.getUpperCaseList(config, base + "creatures.dont-clear");
        this.itemsClearRenamed = ConfigHelper.getBoolean(config, base + "items.clear-renamed", false);
        this.itemsDontClear = ConfigHelper.getUpperCaseList(config, base + "items.dont-clear");
        this.projectilesClearRenamed = ConfigHelper.getBoolean(config, base + "projectiles.clear-renamed", true);
        this.projectilesDontClear = ConfigHelper.getUpperCaseList(config, base + "projectiles.dont-clear");
    }

    /**
     * type is matched case-insensitively. all enables every handler, dropped_items works the same
     * as items, and any other value removes nothing and returns {0, 0, 0}. The array order is
     * creatures, items, projectiles.
     */
    public int[] executeSafeKill(World world, String type) {
        int creaturesCount = 0;
        int itemsCount = 0;
        int projectilesCount = 0;

        String action = type.toLowerCase();

        for (Entity entity : world.getEntities()) {
            // Skip globally protected entities (players, npcs, etc.)
            if (isProtected(entity)) continue;

            // CREATURES
            if (action.equals("creatures") || action.equals("all")) {
                if (handleCreatures(entity)) {
                    creaturesCount++;
                    continue; // entity removed -> skip other checks
                }
            }

            // ITEMS
            if (action.equals("items") || action.equals("dropped_items") || action.equals("all")) {
                if (handleItems(entity)) {
                    itemsCount++;
                    continue;
                }
            }

            // PROJECTILES
            if (action.equals("projectiles") || action.equals("all")) {
                if (handleProjectiles(entity)) {
                    projectilesCount++;
                }
            }
        }

        return new int[]{creaturesCount, itemsCount, projectilesCount};
    }

    /**
     * These entities are never removed under any category. ArmorStand must be listed because armor
     * stands are living entities and would otherwise reach the creature handler. NPC is checked as
     * a metadata key on the entity.
     */
    private boolean isProtected(Entity entity) {
        return (entity instanceof Player || entity instanceof TextDisplay ||
                entity instanceof Boss ||
                entity instanceof ArmorStand ||
                entity.hasMetadata("NPC"));
    }

    private boolean handleCreatures(Entity entity) {
        // Accept any non-player LivingEntity (covers mobs, tamed creatures, etc.)
        if (!(entity instanceof LivingEntity) || entity instanceof Player) {
            return false;
        }

        // Keep-rules run in order: custom name, then tamed pet, then the type list. The first rule
        // that matches keeps the entity.
        if (!creaturesClearRenamed && entity.getCustomName() != null) {
            return false;
        }

        if (!creaturesClearPets && entity instanceof Tameable) {
            Tameable tameable = (Tameable) entity;
            if (tameable.isTamed()) {
                return false;
            }
        }

        // This list is null until load has run, so load must come first.
        if (creaturesDontClear.contains(entity.getType().name())) {
            return false;
        }

        entity.remove();
        return true;
    }

    private boolean handleItems(Entity entity) {
        if (entity instanceof Item) {
            Item item = (Item) entity;
            // Item rules look at the carried stack, so the name check uses the stack's display
            // name, and the exclusion list holds material names rather than entity types.
            ItemStack itemStack = item.getItemStack();

            // Do not remove renamed item
            if (!itemsClearRenamed && itemStack.hasItemMeta() && itemStack.getItemMeta().hasDisplayName()) {
                return false;
            }

            // Do not remove items from the "do not clear" list
            if (itemsDontClear.contains(itemStack.getType().name())) {
                return false;
            }
            entity.remove();
            return true;
        }
        return false;
    }

    private boolean handleProjectiles(Entity entity) {
        if (entity instanceof Projectile) {
            // Guard: renamed projectiles are kept unless projectiles.clear-renamed is set
            if (!projectilesClearRenamed && entity.getCustomName() != null) return false;

            // Skip projectiles in exception list
            if (projectilesDontClear.contains(entity.getType().name())) return false;

            entity.remove();
            return true;
        }
        return false;
    }
}
