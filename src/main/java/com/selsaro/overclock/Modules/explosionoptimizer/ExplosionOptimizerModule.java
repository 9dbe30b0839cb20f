/*
 * Routes Bukkit explosion, priming, damage and spawn events to ExplosionService. The four
 * HIGHEST-priority handlers run after lower-priority listeners, skip events that are already
 * cancelled, and return early when the module is off. onSpawn runs at normal priority and uses
 * isDisabled instead, which also covers the master toggle, a null world and listed worlds.
 */
package com.selsaro.overclock.Modules.explosionoptimizer;

import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;

public class ExplosionOptimizerModule implements Listener {

    private final ExplosionService service;

    public ExplosionOptimizerModule(ExplosionService service) {
        this.service = service;
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onExplode(EntityExplodeEvent event) {
        if (!service.isEnabled()) return;
        service.handleExplode(event);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPrime(ExplosionPrimeEvent event) {
        if (!service.isEnabled()) return;

        // Cancelling the prime stops a TNT or crystal that was set off by another of its kind from
        // exploding when that chain type is off.
        if (service.shouldCancelPrime(event.getEntity())) {
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onDamage(EntityDamageEvent event) {
        if (!service.isEnabled()) return;
        service.handleDamage(event);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onDamageByEntity(EntityDamageByEntityEvent event) {
        if (!service.isEnabled()) return;
        service.handleDamageByEntity(event);
    }

    @EventHandler(ignoreCancelled = true)
    public void onSpawn(EntitySpawnEvent event) {
        if (!(event.getEntity() instanceof TNTPrimed tnt)) return;
        if (service.isDisabled(tnt.getWorld())) return;

        // A primed TNT whose source is another primed TNT is a chain reaction; with tnt-chain off
        // it is cancelled before it appears.
        if (!service.tntChain()
                && tnt.getSource() instanceof TNTPrimed) {
            event.setCancelled(true);
        }
    }
}
