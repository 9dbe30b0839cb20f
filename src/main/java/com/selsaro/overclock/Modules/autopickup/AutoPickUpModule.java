/*
 * Bukkit listener that passes block breaks and mob deaths to AutoPickupService when the module is
 * enabled, skipping events that earlier listeners already cancelled. The service repeats the
 * enabled check itself.
 */
package com.selsaro.overclock.Modules.autopickup;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDeathEvent;

public class AutoPickUpModule implements Listener {
    private final AutoPickupService service;

    public AutoPickUpModule(AutoPickupService service) {
        this.service = service;
    }

    @EventHandler(ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        if (!service.isEnabled()) return;
        service.handleBlockBreak(event);
    }

    @EventHandler(ignoreCancelled = true)
    public void onEntityKill(EntityDeathEvent event) {
        if (!service.isEnabled()) return;
        service.handleEntityKill(event);
    }
}
