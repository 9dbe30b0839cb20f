/*
 * Removes entities in one world on request, by category: creatures, dropped items, projectiles or
 * all of them, and returns a count per category. Each entity is screened by isProtected and then
 * offered to the category handlers in a fixed order. A handler removes the entity and returns true
 * only when it belongs to that category and passes the config rules. Config is reread on each
 * handler call.
 */
package com.selsaro.overclock.Services.ManagerServices;

import com.selsaro.overclock.Overclock;

import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Boss;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Tameable;
import org.bukkit.entity.TextDisplay;

public class SafekillService {
    private final Overclock plugin;

    public SafekillService(Overclock plugin) {
        this.plugin = plugin;
    }

    // Returns result array: [creatures, items, projectiles]
    public int[] executeSafeKill(World world, String type) {
        int creaturesCount = 0;
        int itemsCount = 0;
        int projectilesCount = 0;

        // Matched case-insensitively; an unrecognised type removes nothing and returns zeros.
        String action = type.toLowerCase();

        // A creature kept by config returns false and falls through to the item and projectile
        // handlers, which reject it, so it survives.
        for (Entity entity : world.getEntities()) {
            if (isProtected(entity)) continue;

            // Handle Creatures
            if (action.equals("creatures") || action.equals("all")) {
                if (handleCreatures(entity)) {
                    creaturesCount++;
                    continue; // If it was a creature, don't check other types
                }
            }

            // Handle Items
            if (action.equals("items") || action.equals("dropped_items") || action.equals("all")) {
                if (handleItems(entity)) {
                    itemsCount++;
                    continue;
                }
            }

            // Handle Projectiles
            if (action.equals("projectiles") || action.equals("all")) {
                if (handleProjectiles(entity)) {
                    projectilesCount++;
                    continue;
                }
            }
        }

        return new int[]{creaturesCount, itemsCount, projectilesCount};
    }

    /**
     * Armor stands are also protected here, on top of players, text displays, bosses and "NPC"
     * metadata.
     */
    private boolean isProtected(Entity entity) {
        return entity instanceof Player
                || entity instanceof TextDisplay
                || entity instanceof Boss
                || entity instanceof ArmorStand
                || entity.hasMetadata("NPC");
    }

    private boolean handleCreatures(Entity entity) {
        var values = plugin.getGeneralConfig().safeKillConfig;
        if (!(entity instanceof LivingEntity) || entity instanceof Player) return false;

        // The "Clear" flags mean keep when false, so named creatures stay unless
        // creaturesClearRenamed is set.
        if (!values.creaturesClearRenamed && entity.getCustomName() != null) return false;
        if (!values.creaturesClearPets && entity instanceof Tameable tameable && tameable.isTamed()) return false;
        // Exclusion lists are matched against enum names such as "COW" for creatures, and material
        // names such as "DIAMOND_SWORD" for items.
        if (values.creaturesDontClear.contains(entity.getType().name())) return false;

        entity.remove();
        return true;
    }

    private boolean handleItems(Entity entity) {
        var values = plugin.getGeneralConfig().safeKillConfig;
        if (!(entity instanceof Item item)) return false;

        var stack = item.getItemStack();
        // For items, being renamed means the stack has a display name, not that the entity has a
        // custom name.
        if (!values.itemsClearRenamed
                && stack.hasItemMeta()
                && stack.getItemMeta().hasDisplayName()) return false;

        if (values.itemsDontClear.contains(stack.getType().name())) return false;

        entity.remove();
        return true;
    }

    private boolean handleProjectiles(Entity entity) {
        var values = plugin.getGeneralConfig().safeKillConfig;
        if (!(entity instanceof Projectile)) return false;

        if (!values.projectilesClearRenamed && entity.getCustomName() != null) return false;
        if (values.projectilesDontClear.contains(entity.getType().name())) return false;

        entity.remove();
        return true;
    }
}
