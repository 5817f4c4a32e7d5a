// Stand-in for the Bukkit API (not served by any registry here).
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class Chest extends BlockState implements InventoryHolder {
    public Chest(Block block) {
        super(block);
    }

    @Override
    public Inventory getInventory() {
        return new Inventory(this, 27);
    }
}
