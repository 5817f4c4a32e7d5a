// Stand-in for the Bukkit API (not served by any registry here): the materials this project and its runs use.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR(false), STONE(true), DIRT(true), GRASS_BLOCK(true), COBBLESTONE(true), OAK_PLANKS(true), OAK_LOG(true),
    GLASS(false), CHEST(false), OAK_SIGN(false), FIRE(false), WRITTEN_BOOK(false), GOLD_INGOT(false), DIAMOND(false),
    EMERALD(false), PAPER(false);

    private final boolean occluding;

    Material(boolean occluding) {
        this.occluding = occluding;
    }

    public boolean isAir() {
        return this == AIR;
    }

    /** Whether the block is opaque and fills its space, so that it blocks sight. */
    public boolean isOccluding() {
        return occluding;
    }

    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.toUpperCase(Locale.ROOT).replace("MINECRAFT:", "").replace(' ', '_'));
        } catch (IllegalArgumentException exception) {
            return null;
        }
    }
}
