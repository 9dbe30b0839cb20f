/*
 * Runs the entity activation pass on a repeating scheduler task and owns the map from entity UUID
 * to last applied active state that the service reads and updates. Each run first drops entries
 * whose entity is gone or invalid, then lets the service switch AI on or off. Listeners remove
 * entries on death and restore AI when entities or whole worlds unload. disable restores AI for
 * every tracked entity still loaded, so entities this module switched off are switched back on
 * when it stops. reloadRuntimeState disables and re-enables to apply new settings.
 */
package com.selsaro.overclock.Modules.EntityActivationOptimizer;

import com.selsaro.overclock.Overclock;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.world.EntitiesUnloadEvent;
import org.bukkit.event.world.WorldUnloadEvent;
import org.bukkit.scheduler.BukkitTask;

public final class EntityActivationOptimizerModule implements Listener {

    private final Overclock plugin;
    private final EntityActivationOptimizerConfig config;

    /**
     * An absent key counts as active; a false value means the last pass found no player in range.
     */
    private final Map<UUID, Boolean> entityStates = new HashMap<>();

    private EntityActivationOptimizerService service;
    private BukkitTask task;

    public EntityActivationOptimizerModule(Overclock plugin) {
        this.plugin = plugin;
        this.config = plugin.getEntityActivationOptimizerConfig();
    }

    public boolean isEnabled() {
        return config.isEnabled();
    }

    public void enable() {
        // With the module off in config, no service or task is created, so nothing changes AI
        // until a later enable finds it on.
        if (!isEnabled()) return;

        service = new EntityActivationOptimizerService(config);

        // The interval is both the first delay and the period; the default 40 ticks means a first
        // run after 40 ticks and then every 40.
        task = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            // Pruning here drops UUIDs of entities that vanished without a death or unload event
            // reaching this listener.
            cleanupInvalidEntities();
            service.handleActivation(entityStates);
        }, config.getTaskIntervalTicks(), config.getTaskIntervalTicks());
    }

    public void reloadRuntimeState() {
        // Disabling first cancels the old task and restores AI before a task with the possibly new
        // interval starts.
        disable();
        enable();
    }

    public void disable() {
        if (task != null) task.cancel();

        // Restore AI for all tracked entities on disable
        for (UUID uuid : entityStates.keySet()) {
            Entity entity = Bukkit.getEntity(uuid);
            // The instanceof test also rejects a null result, so entities that are no longer
            // loaded are skipped and only dropped by the clear below.
            if (entity instanceof LivingEntity living && living.isValid()) {
                living.setAI(true);
            }
        }

        // Cleared after the loop so a later enable starts with every entity counted as active.
        entityStates.clear();
    }

    private void cleanupInvalidEntities() {
        Iterator<UUID> it = entityStates.keySet().iterator();
        while (it.hasNext()) {
            UUID uuid = it.next();
            Entity entity = Bukkit.getEntity(uuid);
            if (entity == null || !entity.isValid()) {
                it.remove();
            }
        }
    }

    @EventHandler
    public void onEntityDeath(EntityDeathEvent event) {
        entityStates.remove(event.getEntity().getUniqueId());
    }

    @EventHandler
    public void onEntitiesUnload(EntitiesUnloadEvent event) {
        // Restore AI before unloaded entities are saved with their chunk
        for (Entity entity : event.getEntities()) {
            // remove returns non-null only for tracked UUIDs, so entities this module never
            // recorded keep their AI setting as it is.
            if (entityStates.remove(entity.getUniqueId()) != null && entity instanceof LivingEntity living) {
                living.setAI(true);
            }
        }
    }

    @EventHandler
    public void onWorldUnload(WorldUnloadEvent event) {
        Iterator<UUID> it = entityStates.keySet().iterator();
        while (it.hasNext()) {
            UUID uuid = it.next();
            Entity entity = Bukkit.getEntity(uuid);
            // A null lookup means the entity is loaded nowhere, so its entry is dropped whichever
            // world it was in.
            if (entity == null) {
                it.remove();
            } else if (entity.getWorld().equals(event.getWorld())) {
                if (entity instanceof LivingEntity living) living.setAI(true);
                it.remove();
            }
        }
    }
}
