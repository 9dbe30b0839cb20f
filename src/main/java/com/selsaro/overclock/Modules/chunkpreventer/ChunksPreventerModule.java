/*
 * Listens for player movement and hands each non-cancelled move to the service, but only while the
 * service reports the module enabled; all movement logic lives in the service.
 */
package com.selsaro.overclock.Modules.chunkpreventer;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class ChunksPreventerModule implements Listener {

    private final ChunksPreventerService service;

    public ChunksPreventerModule(ChunksPreventerService service) {
        this.service = service;
    }

    public boolean isEnabled() {
        return service.isEnabled();
    }

    @EventHandler(ignoreCancelled = true)
    public void onPlayerMove(PlayerMoveEvent event) {
        if (!service.isEnabled()) {
            return;
        }

        service.handlePlayerMove(event);
    }
}
