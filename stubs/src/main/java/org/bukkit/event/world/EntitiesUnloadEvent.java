// Stand-in for the Paper server API (see README).
package org.bukkit.event.world;

import java.util.List;

import org.bukkit.Chunk;
import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntitiesUnloadEvent extends Event {

    private final List<Entity> entities;

    /**
     * The chunk argument is dropped, so unlike Paper the event has no getChunk.
     */
    public EntitiesUnloadEvent(Chunk chunk, List<Entity> entities) {
        this.entities = entities;
    }

    public List<Entity> getEntities() { return entities; }
}
