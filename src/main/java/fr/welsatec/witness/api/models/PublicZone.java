/*
 * Holds a zone's name and place; the constructor stores its own clone of the location, and
 * getRawLocation returns that stored object itself, uncopied.
 */
package fr.welsatec.witness.api.models;

import org.bukkit.Location;

public class PublicZone {
    private final String name;
    private final Location location;

    public PublicZone(String name, Location location) {
        this.name = name;
        this.location = location == null ? null : location.clone();
    }

    public String getName() {
        return name;
    }

    public Location getRawLocation() {
        return location;
    }
}
