/*
 * Walks the tracked projectile map once per call, dropping entries whose entity no longer exists
 * or is invalid and removing projectiles whose age has reached their limit. Age is the current
 * server tick minus the launch tick. The limit is the after-hit lifetime when the UUID is in the
 * grounded set, otherwise the normal lifetime. Every removal from the map also removes the UUID
 * from the grounded set, so the two stay in step.
 */
package com.selsaro.overclock.Modules.ProjectileRemover;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Projectile;

public final class ProjectileRemoverService {

    private final ProjectileRemoverConfig config;

    public ProjectileRemoverService(ProjectileRemoverConfig config) {
        this.config = config;
    }

    public void handleCleanup(Map<UUID, Long> trackedProjectiles, Set<UUID> groundedProjectiles) {
        long currentTick = Bukkit.getCurrentTick();
        Iterator<Map.Entry<UUID, Long>> it = trackedProjectiles.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<UUID, Long> entry = it.next();
            UUID uuid = entry.getKey();
            Entity entity = Bukkit.getEntity(uuid);

            // A null lookup fails this instanceof test too, so entities that are gone or not
            // loaded lose their entry here.
            if (!(entity instanceof Projectile projectile)) {
                it.remove();
                groundedProjectiles.remove(uuid);
                continue;
            }
            if (!projectile.isValid()) {
                it.remove(); groundedProjectiles.remove(uuid); continue;
            }

            String world = projectile.getWorld().getName();
            // Settings may change after launch; entries now in a disabled world or of an excluded
            // type stay tracked but are not aged out.
            if (config.isWorldDisabled(world)) continue;
            String type = projectile.getType().name();
            if (config.isExcluded(type)) continue;

            long spawnTick = entry.getValue();
            long age = currentTick - spawnTick;
            boolean hit = groundedProjectiles.contains(uuid);
            long maxAge = hit ? config.getMaxLifetimeTicksAfterHitting() : config.getMaxLifetimeTicks();

            // Launched at tick 1000 and checked at tick 1500 with no hit, the age 500 reaches the
            // default 500 and the projectile is removed; after a hit, tick 1200 already reaches
            // the 200-tick limit.
            if (age >= maxAge) {
                projectile.remove();
                it.remove();
                groundedProjectiles.remove(uuid);
            }
        }
    }
}
