// Stand-in for the Bukkit API (not served by any registry here). Stacks are not merged: each added stack takes an empty slot.
package org.bukkit.inventory;

import java.util.HashMap;

public class Inventory {
    private final InventoryHolder holder;
    private final ItemStack[] contents;

    public Inventory(InventoryHolder holder, int size) {
        this.holder = holder;
        this.contents = new ItemStack[size];
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public int getSize() {
        return contents.length;
    }

    public ItemStack getItem(int slot) {
        return contents[slot];
    }

    public void setItem(int slot, ItemStack item) {
        contents[slot] = item == null || item.getType().isAir() ? null : item;
    }

    /** Returns what did not fit, by the index of the argument. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int free = java.util.Arrays.asList(contents).indexOf(null);
            if (free < 0) {
                leftover.put(i, items[i]);
            } else {
                contents[free] = items[i];
            }
        }
        return leftover;
    }
}
