// Stand-in for the Paper server API (see README): a world with loaded chunks and entities.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.world.EntitiesUnloadEvent;
import org.bukkit.inventory.ItemStack;

import standin.StandInEntity;

public class World {

    private final String name;
    private final List<Entity> entities = new ArrayList<>();
    private final Set<Long> loadedChunks = new LinkedHashSet<>();
    /** Entities other than players leave the world with their chunk and come back when it loads. */
    private final Map<Long, List<Entity>> unloadedEntities = new HashMap<>();

    /** A new world has the 5x5 spawn chunks around 0,0 loaded. */
    public World(String name) {
        this.name = name;
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) loadChunk(x, z);
        }
    }

    public String getName() { return name; }

    public List<Entity> getEntities() { return new ArrayList<>(entities); }

    public int getEntityCount() { return entities.size(); }

    public List<Player> getPlayers() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof Player player) players.add(player);
        }
        return players;
    }

    public Chunk[] getLoadedChunks() {
        // Each call builds new Chunk objects with no coordinates, so they cannot be told apart,
        // whereas Paper's chunks report their x and z.
        return loadedChunks.stream().map(key -> new Chunk()).toArray(Chunk[]::new);
    }

    public boolean isChunkLoaded(int x, int z) { return loadedChunks.contains(key(x, z)); }

    public void loadChunk(int x, int z) {
        loadedChunks.add(key(x, z));
        List<Entity> back = unloadedEntities.remove(key(x, z));
        if (back != null) entities.addAll(back);
    }

    public boolean unloadChunk(int x, int z) {
        List<Entity> leaving = new ArrayList<>();
        for (Entity entity : entities) {
            Location at = entity.getLocation();
            if (!(entity instanceof Player) && key(at.getBlockX() >> 4, at.getBlockZ() >> 4) == key(x, z)) leaving.add(entity);
        }
        // The event fires before the entities leave, and its Chunk is a fresh one that does not
        // say which chunk unloads, unlike Paper's, which gives the unloading chunk.
        Bukkit.getPluginManager().callEvent(new EntitiesUnloadEvent(new Chunk(), leaving));
        entities.removeAll(leaving);
        unloadedEntities.computeIfAbsent(key(x, z), key -> new ArrayList<>()).addAll(leaving);
        return loadedChunks.remove(key(x, z));
    }

    public Item dropItemNaturally(Location location, ItemStack item) {
        Item drop = (Item) StandInEntity.create(location, EntityType.ITEM);
        ((StandInEntity.DroppedItem) drop).setItemStack(item);
        ((StandInEntity) drop).addToWorld();
        return drop;
    }

    /** Stand-in hook: entities join and leave their world through these. */
    public void track(Entity entity) { entities.add(entity); }

    public void untrack(Entity entity) { entities.remove(entity); }

    private static long key(int x, int z) { return ((long) x << 32) | (z & 0xffffffffL); }
}
