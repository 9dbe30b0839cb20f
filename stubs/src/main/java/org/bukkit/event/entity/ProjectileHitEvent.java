// Stand-in for the Paper server API (see README).
package org.bukkit.event.entity;

import org.bukkit.entity.Projectile;
import org.bukkit.event.CancellableEvent;

public class ProjectileHitEvent extends CancellableEvent {

    private final Projectile projectile;

    public ProjectileHitEvent(Projectile projectile) {
        this.projectile = projectile;
    }

    public Projectile getEntity() { return projectile; }
}
