/*
 * Applies the explosion settings to Bukkit explosion and damage events, with callers passing each
 * event to one of the handler methods. Every handler fetches the current Explosion record through
 * values() on each call, so a config reload takes effect on the next event. handleExplode may
 * empty the block list above a height, cancel chained TNT or crystal blasts, zero the drop yield
 * and spare listed materials. The two damage handlers cancel explosion damage to ender crystals,
 * or blast damage to living entities chosen by the configured type list.
 */
package com.selsaro.overclock.Services;

import com.selsaro.overclock.Overclock;
import com.selsaro.overclock.utils.ConfigValues;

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

    private ConfigValues.Explosion values() {
        return plugin.getConfigValues().explosion();
    }

    public boolean isEnabled() {
        ConfigValues.Explosion v = values();
        return v.enabled();
    }

    public boolean isDisabled(World world) {
        ConfigValues.Explosion v = values();
        // A null world counts as disabled, as does the module being off; world names are compared
        // exactly as written in the config.
        return world == null || !v.enabled() || v.disabledWorlds().contains(world.getName());
    }

    public void handleExplode(EntityExplodeEvent e) {
        ConfigValues.Explosion v = values();
        if (isDisabled(e.getLocation().getWorld())) return;

        Entity entity = e.getEntity();

        // 320 is the default and means the height limit is off
        if (v.clearAboveY() != 320) {
            // Above the limit the whole block list is emptied, so no blocks break; with a limit of
            // 100, a blast at Y 101 is cleared and one at Y 100 is not.
            if (e.getLocation().getBlockY() > v.clearAboveY()) e.blockList().clear();
        }

        // A cancelled chain blast returns here, so the yield and skip-list steps below never run
        // for it.
        if (shouldCancelChain(entity)) {
            e.setCancelled(true);
            return;
        }

        if (v.clearDrops()) e.setYield(0f);

        if (!v.skipMaterials().isEmpty()) {
            // Only the listed block types are kept intact; every other block in the list still
            // breaks.
            e.blockList().removeIf(b -> v.skipMaterials().contains(b.getType()));
        }
    }

    /**
     * Applies the same chain test before a TNT is primed.
     */
    public boolean shouldCancelPrime(Entity tnt) {
        return shouldCancelChain(tnt);
    }

    public void handleDamage(EntityDamageEvent e) {
        ConfigValues.Explosion v = values();
        if (!v.enabled()) return;
        Entity entity = e.getEntity();

        if (entity instanceof EnderCrystal) {
            // Only explosion causes are cancelled, so crystals still take other kinds of damage.
            if (!v.crystalChain() && isExplosion(e.getCause())) {
                e.setCancelled(true);
                return;
            }
        }
    }

    public void handleDamageByEntity(EntityDamageByEntityEvent e) {
        ConfigValues.Explosion v = values();
        if (!v.enabled()) return;

        if (e.getEntity() instanceof LivingEntity victim) {
            // Only damage from primed TNT or crystals is filtered, and an empty list leaves every
            // victim hurt.
            if (!(e.getDamager() instanceof TNTPrimed) && !(e.getDamager() instanceof EnderCrystal)) return;
            if (v.damageEntities().isEmpty()) return;

            boolean listed = v.damageEntities().contains(victim.getType());
            // With invert off, listed types are spared. For example, a list holding PLAYER with
            // invert false gives listed true and shouldTakeDamage false, so the damage is
            // cancelled; with invert on, only listed types are hurt.
            boolean shouldTakeDamage = v.invert() ? listed : !listed;

            if (!shouldTakeDamage) {
                e.setCancelled(true);
            }
        }
    }

    /**
     * A TNT or end crystal counts as chained only when its chain setting is off and its last
     * damage came from a primed TNT or an ender crystal respectively; any other entity, or one
     * whose last damage was not caused by an entity, returns false.
     */
    private boolean shouldCancelChain(Entity explosionEntity) {
        ConfigValues.Explosion v = values();
        if (explosionEntity.getType() == EntityType.TNT && !v.tntChain()) {
            if (explosionEntity.getLastDamageCause() instanceof EntityDamageByEntityEvent event) {
                return event.getDamager() instanceof TNTPrimed;
            }
        }
        if (explosionEntity.getType() == EntityType.END_CRYSTAL && !v.crystalChain()) {
            if (explosionEntity.getLastDamageCause() instanceof EntityDamageByEntityEvent event) {
                return event.getDamager() instanceof EnderCrystal;
            }
        }

        return false;
    }

    private boolean isExplosion(EntityDamageEvent.DamageCause cause) {
        return cause == EntityDamageEvent.DamageCause.ENTITY_EXPLOSION || cause == EntityDamageEvent.DamageCause.BLOCK_EXPLOSION;
    }
}
