/*
 * Finds the players who count as witnesses of a crime at a location. Each player in the crime's
 * world is checked for eligibility, then for distance within witness.detection_radius, then
 * optionally for line of sight. Each player who passes becomes a WitnessInfo with their distance
 * in blocks. A missing location or world gives an empty list.
 */
package fr.welsatec.witness.managers;

import fr.welsatec.witness.WitnessPlugin;
import fr.welsatec.witness.api.models.WitnessInfo;
import fr.welsatec.witness.utils.LineOfSightUtil;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class WitnessDetector {
    private final WitnessPlugin plugin;

    public WitnessDetector(WitnessPlugin plugin) {
        this.plugin = plugin;
    }

    public List<WitnessInfo> findWitnesses(Player criminal, Location crimeLocation) {
        if (crimeLocation == null || crimeLocation.getWorld() == null) return List.of();
        // Clamped to at least 1 and compared squared, avoiding a square root per player. The
        // default 20 becomes 400, so a player 15 blocks away (225) passes.
        double radius = Math.max(1.0, plugin.getConfig().getDouble("witness.detection_radius", 20.0));
        double radiusSquared = radius * radius;
        boolean lineOfSight = plugin.getConfig().getBoolean("witness.require_line_of_sight", true);
        List<WitnessInfo> witnesses = new ArrayList<>();
        for (Player player : crimeLocation.getWorld().getPlayers()) {
            if (!isEligible(player, criminal)) continue;
            double distanceSquared = player.getLocation().distanceSquared(crimeLocation);
            if (distanceSquared > radiusSquared) continue;
            // On by default, and checked last, after the cheaper distance test.
            if (lineOfSight && !LineOfSightUtil.hasLineOfSight(player, crimeLocation)) continue;
            // Only accepted players pay for the square root; 225 is stored as 15.
            witnesses.add(new WitnessInfo(player.getUniqueId(), player.getName(), Math.sqrt(distanceSquared)));
        }
        return witnesses;
    }

    /**
     * Excludes the criminal, holders of witness.immune and spectators. The knockout check runs
     * only when the reanimation integration is enabled.
     */
    private boolean isEligible(Player player, Player criminal) {
        if (player.getUniqueId().equals(criminal.getUniqueId())) return false;
        if (player.hasPermission("witness.immune")) return false;
        if (player.getGameMode() == GameMode.SPECTATOR) return false;
        // Knocked-out players cannot witness anything
        if (plugin.getIntegrationManager().isReanimateEnabled() && plugin.getIntegrationManager().getReanimateMC().isKnockedOut(player)) return false;
        return true;
    }
}
