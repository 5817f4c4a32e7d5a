/*
 * Posts a sign notice for a crime in the public zone nearest to it. Zones are held by the record
 * manager. createNotice picks the closest zone in the crime's world and writes a four-line sign at
 * that zone's block or at the block above.
 */
package fr.welsatec.witness.managers;

import fr.welsatec.witness.WitnessPlugin;
import fr.welsatec.witness.api.models.CrimeRecord;
import fr.welsatec.witness.api.models.PublicZone;

import java.util.Comparator;
import java.util.Optional;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;

public class ZoneManager {
    private final WitnessPlugin plugin;

    public ZoneManager(WitnessPlugin plugin) {
        this.plugin = plugin;
    }

    public void addZone(String name, Location location) {
        plugin.getRecordManager().putZone(new PublicZone(name, location));
    }

    @SuppressWarnings("deprecation")
    public boolean createNotice(CrimeRecord record) {
        // Returns false without touching blocks when signs are disabled, when no zone shares the
        // crime's world, or when neither candidate block is air or a sign.
        if (!plugin.getConfig().getBoolean("witness.public_zone_signs", true)) return false;
        Optional<PublicZone> zone = nearestZone(record.getRawLocation());
        if (zone.isEmpty()) return false;
        Block block = zone.get().getRawLocation().getBlock();
        // If the zone block is occupied by something other than a sign, try the block above
        if (!block.getType().isAir() && !(block.getState() instanceof Sign)) {
            block = block.getRelative(0, 1, 0);
        }
        if (!block.getType().isAir() && !(block.getState() instanceof Sign)) return false;
        // An existing sign here is replaced, so an older notice is overwritten.
        block.setType(Material.OAK_SIGN);
        // Confirms the new block holds a sign state before any lines are written.
        if (!(block.getState() instanceof Sign sign)) return false;
        sign.setLine(0, ChatColor.DARK_RED + "CRIME #" + record.getReportId());
        // Cut to 14 characters, so a 20-character name keeps its first 14. The colour code is
        // added outside the limit.
        sign.setLine(1, ChatColor.WHITE + limit(record.getCrimeType().getDisplayName(), 14));
        sign.setLine(2, ChatColor.GOLD + limit(record.getCriminalName(), 14));
        sign.setLine(3, ChatColor.GRAY + record.getSeverity().name());
        // Forces the change without applying physics.
        sign.update(true, false);
        return true;
    }

    private Optional<PublicZone> nearestZone(Location location) {
        if (location == null || location.getWorld() == null) return Optional.empty();
        // Zones in other worlds are filtered out before distanceSquared, which needs matching
        // worlds.
        return plugin.getRecordManager().getZones().values().stream()
                .filter(zone -> zone.getRawLocation() != null && zone.getRawLocation().getWorld() != null)
                .filter(zone -> zone.getRawLocation().getWorld().equals(location.getWorld()))
                .min(Comparator.comparingDouble(zone -> zone.getRawLocation().distanceSquared(location)));
    }

    private String limit(String value, int max) {
        return value.length() <= max ? value : value.substring(0, max);
    }
}
