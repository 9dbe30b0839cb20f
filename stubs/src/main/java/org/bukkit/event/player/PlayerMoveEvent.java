// Stand-in for the Paper server API (see README).
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.CancellableEvent;

public class PlayerMoveEvent extends CancellableEvent {

    private final Player player;
    private final Location to;

    public PlayerMoveEvent(Player player, Location to) {
        this.player = player;
        this.to = to;
    }

    public Player getPlayer() { return player; }

    public Location getTo() { return to; }
}
