// Stand-in for the Bukkit API (not served by any registry here).
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.CancellableEvent;

public class BlockIgniteEvent extends CancellableEvent {
    private final Block block;
    private final IgniteCause cause;
    private final Player player;

    public BlockIgniteEvent(Block block, IgniteCause cause, Player player) {
        this.block = block;
        this.cause = cause;
        this.player = player;
    }

    public Block getBlock() {
        return block;
    }

    public IgniteCause getCause() {
        return cause;
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * Fewer causes than Bukkit's IgniteCause, which also has ARROW and ENDER_CRYSTAL.
     */
    public enum IgniteCause {
        FLINT_AND_STEEL, LAVA, SPREAD, LIGHTNING, FIREBALL, EXPLOSION
    }
}
