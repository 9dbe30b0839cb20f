// Stand-in for the Paper server API (see README).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.CancellableEvent;

public class ExplosionPrimeEvent extends CancellableEvent {

    private final Entity entity;
    private final float radius;

    public ExplosionPrimeEvent(Entity entity, float radius) {
        this.entity = entity;
        this.radius = radius;
    }

    public Entity getEntity() { return entity; }

    public float getRadius() { return radius; }
}
