// Stand-in for the Bukkit API (not served by any registry here).
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * Entity is a class in this stub, though Bukkit's Entity is an interface.
 */
public class Entity {
    private final UUID uniqueId;
    private final String name;
    private Location location;

    public Entity(UUID uniqueId, String name, Location location) {
        this.uniqueId = uniqueId;
        this.name = name;
        this.location = location.clone();
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean teleport(Location destination) {
        location = destination.clone();
        return true;
    }
}
