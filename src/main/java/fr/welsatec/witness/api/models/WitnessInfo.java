/*
 * Holds one witness of a crime as an unchangeable trio of UUID, name and recorded distance;
 * WitnessCommand joins the names with ", " for the full report view.
 */
package fr.welsatec.witness.api.models;

import java.util.UUID;

public class WitnessInfo {
    private final UUID uniqueId;
    private final String name;
    private final double distance;

    public WitnessInfo(UUID uniqueId, String name, double distance) {
        this.uniqueId = uniqueId;
        this.name = name;
        this.distance = distance;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public String getName() {
        return name;
    }

    public double getDistance() {
        return distance;
    }
}
