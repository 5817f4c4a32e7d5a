// Stand-in for the Bukkit API (not served by any registry here): a world of blocks, all air until set.
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class World {
    private final Server server;
    private final String name;
    private final Map<String, Block> blocks = new HashMap<>();

    public World(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<Player> getPlayers() {
        return server.getOnlinePlayers().stream().filter(player -> player.getWorld() == this).toList();
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + "," + y + "," + z, key -> new Block(this, x, y, z));
    }

    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    /**
     * Only prints the drop here; Bukkit spawns an item entity in the world and returns it.
     */
    public void dropItemNaturally(Location location, ItemStack item) {
        server.print("drop " + item.getType() + " x" + item.getAmount() + " at " + location.getBlockX() + " "
                + location.getBlockY() + " " + location.getBlockZ());
    }
}
