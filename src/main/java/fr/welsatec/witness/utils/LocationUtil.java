/*
 * Formats a place as its world name and floored block coordinates, so x 10.7, y 64, z -3.2 gives
 * "world 10, 64, -4"; no place or world gives "inconnu".
 */
package fr.welsatec.witness.utils;

import org.bukkit.Location;

public final class LocationUtil {

    private LocationUtil() {
    }

    public static String format(Location location) {
        if (location == null || location.getWorld() == null) {
            return "inconnu";
        }
        return location.getWorld().getName() + " " + location.getBlockX() + ", " + location.getBlockY() + ", " + location.getBlockZ();
    }
}
