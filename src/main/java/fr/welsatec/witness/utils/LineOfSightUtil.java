/*
 * Tests whether a player can see a place by stepping along the straight line from the eyes in
 * 0.2-block steps and checking each block passed.
 */
package fr.welsatec.witness.utils;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public final class LineOfSightUtil {
    private static final double STEP = 0.2;

    private LineOfSightUtil() {
    }

    /** Walks from the player's eyes to the place; any sight-blocking block on the way, before the place's own block, hides it. */
    public static boolean hasLineOfSight(Player player, Location target) {
        Location eye = player.getEyeLocation();
        // Different worlds count as unseen, checked before any distance is measured.
        if (target.getWorld() != eye.getWorld()) return false;
        Block targetBlock = target.getBlock();
        double distance = eye.distance(target);
        // A unit direction scaled to STEP; for a target 2 blocks straight above the eyes, dy is
        // 0.2 while dx and dz are 0.
        double dx = (target.getX() - eye.getX()) / distance * STEP;
        double dy = (target.getY() - eye.getY()) / distance * STEP;
        double dz = (target.getZ() - eye.getZ()) / distance * STEP;
        Location point = eye.clone();
        for (double walked = 0; walked < distance; walked += STEP) {
            Block block = point.getBlock();
            if (block == targetBlock) return true;
            if (block.getType().isOccluding()) return false;
            point.add(dx, dy, dz);
        }
        return true;
    }
}
