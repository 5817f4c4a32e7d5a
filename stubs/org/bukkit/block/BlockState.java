// Stand-in for the Bukkit API (not served by any registry here).
package org.bukkit.block;

import org.bukkit.Location;

public class BlockState {
    protected final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Location getLocation() {
        return block.getLocation();
    }

    public boolean update(boolean force, boolean applyPhysics) {
        return true;
    }
}
