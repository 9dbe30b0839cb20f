// Stand-in for the Paper server API (see README).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.CancellableEvent;

public class EntityDamageEvent extends CancellableEvent {

    public enum DamageCause {
        ENTITY_ATTACK, ENTITY_EXPLOSION, BLOCK_EXPLOSION, PROJECTILE, FALL, FIRE
    }

    private final Entity entity;
    private final DamageCause cause;

    public EntityDamageEvent(Entity entity, DamageCause cause) {
        this.entity = entity;
        this.cause = cause;
    }

    public Entity getEntity() { return entity; }

    public DamageCause getCause() { return cause; }
}
