// Stand-in for the Paper server API (see README).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.CancellableEvent;

public class ExplosionPrimeEvent extends CancellableEvent {

    private final Entity entity;

    public ExplosionPrimeEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() { return entity; }
}
