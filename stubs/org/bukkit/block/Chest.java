// Stand-in for the Bukkit API (not served by any registry here).
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class Chest extends BlockState implements InventoryHolder {
    public Chest(Block block) {
        super(block);
    }

    /** A chest beside another one shares a double chest's inventory. */
    @Override
    public Inventory getInventory() {
        for (int[] side : new int[][] {{-1, 0}, {1, 0}, {0, -1}, {0, 1}}) {
            if (block.getRelative(side[0], 0, side[1]).getType() == Material.CHEST) {
                return new DoubleChest(this).getInventory();
            }
        }
        // A new empty inventory each call; Bukkit keeps the chest's contents.
        return new Inventory(this, 27);
    }
}
