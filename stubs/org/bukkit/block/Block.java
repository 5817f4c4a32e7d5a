// Stand-in for the Bukkit API (not served by any registry here): a block keeps its type and, as a sign, its lines.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private Material type = Material.AIR;
    final String[] lines = {"", "", "", ""};

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
        java.util.Arrays.fill(lines, "");
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Block getRelative(int dx, int dy, int dz) {
        return world.getBlockAt(x + dx, y + dy, z + dz);
    }

    /** A snapshot of the block: a Sign or a Chest for those types. */
    public BlockState getState() {
        return switch (type) {
            case OAK_SIGN -> new Sign(this);
            case CHEST -> new Chest(this);
            default -> new BlockState(this);
        };
    }
}
