// Stand-in for the Paper server API (see README).
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.entity.EntityDamageEvent;

public interface Entity {

    UUID getUniqueId();

    int getEntityId();

    EntityType getType();

    World getWorld();

    Location getLocation();

    String getCustomName();

    void setCustomName(String name);

    void remove();

    boolean isValid();

    boolean hasMetadata(String key);

    EntityDamageEvent getLastDamageCause();

    void setLastDamageCause(EntityDamageEvent event);
}
