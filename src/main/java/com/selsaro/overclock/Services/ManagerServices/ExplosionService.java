/*
 * Adjusts explosions according to config: block damage above a height, chain reactions of TNT and
 * end crystals, block drops, protected materials, and which living entities take TNT or crystal
 * damage. Each public handler first consults isDisabled, which turns everything off when the
 * feature is off or the world is listed. Chain detection relies on the exploding entity's last
 * damage cause. TNT damaged by primed TNT, or a crystal damaged by another crystal, counts as a
 * chain.
 */
package com.selsaro.overclock.Services.ManagerServices;

import com.selsaro.overclock.Overclock;
import com.selsaro.overclock.Services.ConfigServices.ExplosionConfig;

import org.bukkit.World;
import org.bukkit.entity.EnderCrystal;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;

public class ExplosionService {
    private final Overclock plugin;

    public ExplosionService(Overclock plugin) {
        this.plugin = plugin;
    }

    public boolean isEnabled() {
        return values().enabled;
    }

    public boolean isDisabled(World world){
        var values = values();
        // A null world is treated as disabled.
        return world == null || !values.enabled || values.disabledWorlds.contains(world.getName());
    }

    public void handleExplode(EntityExplodeEvent event){
        var values = values();
        if (isDisabled(event.getLocation().getWorld())) return;

        Entity entity = event.getEntity();
        // A limit of 320 switches this check off. Otherwise, an explosion at y 100 with a limit of
        // 64 still goes off but destroys no blocks.
        if (values.clearAboveY != 320 && event.getLocation().getBlockY() > values.clearAboveY){
            event.blockList().clear();
        }
        // A chained explosion is cancelled outright; its block list may already have been cleared
        // above.
        if (shouldCancelChain(entity)) {
            event.setCancelled(true);
            return;
        }

        // A yield of 0 makes destroyed blocks drop nothing.
        if (values.clearDrops) event.setYield(0.0f);

        // Blocks whose material is in skipMaterials are removed from the list and so survive.
        if (!values.skipMaterials.isEmpty())
            event.blockList().removeIf(block -> values.skipMaterials.contains(block.getType()));
    }

    /**
     * Applies the chain rule at priming time; a null entity or a disabled world returns false.
     */
    public boolean shouldCancelPrime(Entity entity) {
        if (entity == null || isDisabled(entity.getWorld())) return false;
        return shouldCancelChain(entity);
    }

    public void handleDamage(EntityDamageEvent event){
        if (isDisabled(event.getEntity().getWorld())) return;
        var values = values();
        Entity entity = event.getEntity();
        // With crystal chaining off, crystals ignore explosion damage and so are not set off by
        // nearby blasts.
        if (entity instanceof EnderCrystal && !values.crystalChain && isExplosion(event.getCause())){
            event.setCancelled(true);
        }
    }

    public void handleDamageByEntity(EntityDamageByEntityEvent event){
        if (!(event.getEntity() instanceof LivingEntity victim)) return;
        if (isDisabled(victim.getWorld())) return;
        // Only damage from primed TNT and crystals is filtered; an empty damageEntities list
        // leaves all of it in place.
        if (!(event.getDamager() instanceof TNTPrimed) && !(event.getDamager() instanceof EnderCrystal)) return;

        var values = values();
        if (values.damageEntities.isEmpty()) return;

        boolean listed = values.damageEntities.contains(victim.getType());
        // With invert false and ZOMBIE listed, zombies take no damage; with invert true, only
        // listed types are damaged.
        boolean shouldTakeDamage = values.invert ? listed : !listed;
        if (!shouldTakeDamage) event.setCancelled(true);
    }

    /**
     * Returns false when the last damage cause was not entity damage, so such explosions never
     * count as chains.
     */
    private boolean shouldCancelChain(Entity entity){
        var values = values();
        if (entity.getType() == EntityType.TNT && !values.tntChain){
            if (entity.getLastDamageCause() instanceof EntityDamageByEntityEvent damageEvent)
                return damageEvent.getDamager() instanceof TNTPrimed;
        }
        if (entity.getType() == EntityType.END_CRYSTAL && !values.crystalChain){
            if (entity.getLastDamageCause() instanceof EntityDamageByEntityEvent damageEvent)
                return damageEvent.getDamager() instanceof EnderCrystal;
        }
        return false;
    }

    private boolean isExplosion(EntityDamageEvent.DamageCause cause){
        return cause == EntityDamageEvent.DamageCause.ENTITY_EXPLOSION
                || cause == EntityDamageEvent.DamageCause.BLOCK_EXPLOSION;
    }

    private ExplosionConfig values() {
        return plugin.getGeneralConfig().explosionConfig;
    }
}
