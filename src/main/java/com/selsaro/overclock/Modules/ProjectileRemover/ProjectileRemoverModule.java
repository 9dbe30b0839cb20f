/*
 * Tracks launched projectiles by UUID with their launch tick, marks those that have hit something,
 * and runs the cleanup service over both collections on a repeating task. Launch events add
 * entries only for projectiles outside disabled worlds and excluded types, and hit events mark
 * only projectiles already tracked. disable cancels the task and empties both collections, so
 * projectiles in flight during a reload are no longer tracked afterwards.
 */
package com.selsaro.overclock.Modules.ProjectileRemover;

import com.selsaro.overclock.Overclock;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.scheduler.BukkitTask;

public final class ProjectileRemoverModule implements Listener {

    private final Overclock plugin;
    private final ProjectileRemoverConfig config;

    /**
     * Maps each tracked projectile's UUID to the server tick at launch.
     */
    private final Map<UUID, Long> trackedProjectiles = new HashMap<>();
    /**
     * Always a subset of the map's keys, because hits are recorded only for tracked UUIDs and the
     * service removes a UUID from both together.
     */
    private final Set<UUID> groundedProjectiles = new HashSet<>();

    private ProjectileRemoverService service;
    private BukkitTask task;

    public ProjectileRemoverModule(Overclock plugin) {
        this.plugin = plugin;
        this.config = plugin.getProjectileRemoverConfig();
    }

    public boolean isEnabled() {
        return config.isEnabled();
    }

    public void enable() {
        if (!config.isEnabled()) return;

        service = new ProjectileRemoverService(config);

        task = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            service.handleCleanup(trackedProjectiles, groundedProjectiles);
        }, config.getTaskIntervalTicks(), config.getTaskIntervalTicks());
    }

    public void reloadRuntimeState() {
        disable();
        enable();
    }

    public void disable() {
        if (task != null) task.cancel();
        trackedProjectiles.clear();
        groundedProjectiles.clear();
    }

    /**
     * ignoreCancelled keeps launches that another listener cancelled from being tracked.
     */
    @EventHandler(ignoreCancelled = true)
    public void onProjectileLaunch(ProjectileLaunchEvent event) {
        Projectile projectile = event.getEntity();
        String world = projectile.getWorld().getName();
        if (config.isWorldDisabled(world)) return;
        String type = projectile.getType().name();
        if (config.isExcluded(type)) return;
        // Stored as a long so the service computes the age in long arithmetic.
        trackedProjectiles.put(projectile.getUniqueId(), (long) Bukkit.getCurrentTick());
    }

    @EventHandler(ignoreCancelled = true)
    public void onProjectileHit(ProjectileHitEvent event) {
        Projectile projectile = event.getEntity();
        UUID uuid = projectile.getUniqueId();
        // Hits on untracked projectiles are ignored, which keeps the grounded set within the
        // tracked map.
        if (!trackedProjectiles.containsKey(uuid)) return;
        groundedProjectiles.add(uuid);
    }
}
