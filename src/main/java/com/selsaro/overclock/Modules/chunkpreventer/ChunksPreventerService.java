/*
 * Cancels a player's move whose destination lies in an unloaded chunk, messaging the player if
 * configured; every setting is fetched from the plugin's config object on each call.
 */
package com.selsaro.overclock.Modules.chunkpreventer;

import com.selsaro.overclock.Overclock;

import org.bukkit.Location;
import org.bukkit.event.player.PlayerMoveEvent;

public class ChunksPreventerService {

    private final Overclock plugin;

    public ChunksPreventerService(Overclock plugin) {
        this.plugin = plugin;
    }

    public boolean isEnabled() {
        return values().enabled;
    }

    /** Pushes the player back when the move ends in a chunk that is not loaded. */
    public void handlePlayerMove(PlayerMoveEvent event) {
        Location to = event.getTo();
        // Shifting by 4 turns block coordinates into chunk coordinates: block x -1 is chunk -1,
        // and block x 17 is chunk 1.
        if (to == null || to.getWorld().isChunkLoaded(to.getBlockX() >> 4, to.getBlockZ() >> 4)) return;

        event.setCancelled(true);
        if (values().sendMessage) {
            event.getPlayer().sendMessage(values().message);
        }
    }

    private ChunkPreventerConfig values() {
        return plugin.getChunkPreventerConfig();
    }
}
