// Stand-in for the Bukkit API (not served by any registry here).
// Not a Bukkit type: the shared base of the stand-in's cancellable host events.
package org.bukkit.event;

public abstract class CancellableEvent extends Event implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    private boolean cancelled;

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }
}
