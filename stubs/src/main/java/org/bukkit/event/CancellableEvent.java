// Stand-in for the Paper server API (see README): the cancelled flag that Paper's cancellable events each hold.
package org.bukkit.event;

public abstract class CancellableEvent extends Event implements Cancellable {

    private boolean cancelled;

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
