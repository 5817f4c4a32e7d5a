// Stand-in for the Bukkit API (not served by any registry here): two chests side by side, one inventory.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class DoubleChest implements InventoryHolder {
    private final Chest leftSide;

    public DoubleChest(Chest leftSide) {
        this.leftSide = leftSide;
    }

    /**
     * The chest it was made from, not always the left half as in Bukkit.
     */
    public InventoryHolder getLeftSide() {
        return leftSide;
    }

    @Override
    public Inventory getInventory() {
        return new Inventory(this, 54);
    }
}
