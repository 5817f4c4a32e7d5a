/*
 * Turns an offence into a stored crime record when enough players saw it. detectCrime checks the
 * criminal and the per-type settings, then asks WitnessDetector for witnesses. It fires a
 * cancellable CrimeDetectedEvent, then one WitnessAddedEvent per witness, and keeps only the
 * witnesses whose event was not cancelled. A record that still has enough witnesses is stored,
 * given out as report books, posted on a zone sign, announced to players, and passed to the
 * integration manager with the type's reputation penalty.
 */
package fr.welsatec.witness.managers;

import fr.welsatec.witness.WitnessPlugin;
import fr.welsatec.witness.api.events.CrimeDetectedEvent;
import fr.welsatec.witness.api.events.WitnessAddedEvent;
import fr.welsatec.witness.api.models.CrimeRecord;
import fr.welsatec.witness.api.models.CrimeSeverity;
import fr.welsatec.witness.api.models.CrimeType;
import fr.welsatec.witness.api.models.WitnessInfo;
import fr.welsatec.witness.utils.LocationUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class CrimeManager {
    private final WitnessPlugin plugin;
    private final WitnessDetector witnessDetector;

    public CrimeManager(WitnessPlugin plugin, WitnessDetector witnessDetector) {
        this.plugin = plugin;
        this.witnessDetector = witnessDetector;
    }

    /**
     * Returns null whenever nothing is recorded: no criminal, a criminal with witness.notarget, a
     * disabled type, a cancelled detected event, or too few witnesses before or after the witness
     * events. A null crimeLocation falls back to the criminal's position. A given location is
     * cloned, so the caller's object is not kept. A non-null severityOverride replaces the
     * configured severity.
     */
    public CrimeRecord detectCrime(Player criminal, UUID victim, String victimName, CrimeType type, Location crimeLocation, CrimeSeverity severityOverride) {
        if (criminal == null || criminal.hasPermission("witness.notarget") || !isCrimeEnabled(type)) return null;
        Location location = crimeLocation == null ? criminal.getLocation() : crimeLocation.clone();
        List<WitnessInfo> witnesses = witnessDetector.findWitnesses(criminal, location);
        // Clamped to at least 1, so a configured 0 still needs one witness. With a minimum of 3
        // and two witnesses found, the method stops here before any event fires.
        int minWitnesses = Math.max(1, plugin.getConfig().getInt("witness.min_witnesses", 1));
        if (witnesses.size() < minWitnesses) return null;
        CrimeSeverity severity = severityOverride == null ? severityOf(type) : severityOverride;
        CrimeDetectedEvent detectedEvent = new CrimeDetectedEvent(criminal.getUniqueId(), victim, type, severity, witnesses, location);
        Bukkit.getPluginManager().callEvent(detectedEvent);
        if (detectedEvent.isCancelled()) return null;
        List<WitnessInfo> acceptedWitnesses = new ArrayList<>();
        // Preview record handed to each witness event; the final record reuses its report id
        CrimeRecord preview = buildRecord(plugin.getRecordManager().nextReportId(), criminal, victim, victimName, type, severity, location, witnesses);
        // Listeners can veto single witnesses without cancelling the whole crime.
        for (WitnessInfo witness : witnesses) {
            WitnessAddedEvent witnessEvent = new WitnessAddedEvent(witness.getUniqueId(), preview, witness.getDistance());
            Bukkit.getPluginManager().callEvent(witnessEvent);
            if (!witnessEvent.isCancelled()) acceptedWitnesses.add(witness);
        }
        // Checked again because listeners may have removed witnesses. For example, with a minimum
        // of 2, three found and two cancelled, one is left and nothing is stored.
        if (acceptedWitnesses.size() < minWitnesses) return null;
        // Rebuilt so the stored record lists only accepted witnesses under the preview's report
        // id. Its timestamp is taken again here.
        CrimeRecord record = buildRecord(preview.getReportId(), criminal, victim, victimName, type, severity, location, acceptedWitnesses);
        // Stored first, and addCrime also saves. The book, sign, message and integration steps
        // then all act on this stored record.
        plugin.getRecordManager().addCrime(record);
        plugin.getReportManager().distributeReports(record);
        plugin.getZoneManager().createNotice(record);
        notifyPlayers(record);
        plugin.getIntegrationManager().afterCrimeRecorded(record, reputationPenalty(type));
        return record;
    }

    public boolean isCrimeEnabled(CrimeType type) {
        // Types absent from the configuration count as disabled.
        return crimeTypes().getBoolean("crime-types." + type.getKey() + ".enabled", false);
    }

    public CrimeSeverity severityOf(CrimeType type) {
        // The value must match a CrimeSeverity constant exactly, case included. A missing or
        // unknown value, such as "minor", falls back to MINOR.
        String value = crimeTypes().getString("crime-types." + type.getKey() + ".severity", "MINOR");
        try {
            return CrimeSeverity.valueOf(value);
        } catch (IllegalArgumentException exception) {
            return CrimeSeverity.MINOR;
        }
    }

    public int reputationPenalty(CrimeType type) {
        return crimeTypes().getInt("crime-types." + type.getKey() + ".reputation_penalty", 0);
    }

    public double assaultMinDamage() {
        return crimeTypes().getDouble("crime-types.assault.min_damage", 6.0);
    }

    public long assaultCooldownMillis() {
        // Clamped to at least one second. The default 30 gives 30000 ms, and a configured 0 gives
        // 1000 ms.
        long seconds = Math.max(1L, crimeTypes().getLong("crime-types.assault.cooldown_seconds", 30L));
        return seconds * 1000L;
    }

    private CrimeRecord buildRecord(String reportId, Player criminal, UUID victim, String victimName, CrimeType type, CrimeSeverity severity, Location location, List<WitnessInfo> witnesses) {
        // A null victim name is stored as "Aucune" so messages always have text.
        return new CrimeRecord(reportId, criminal.getUniqueId(), criminal.getName(), victim, victimName == null ? "Aucune" : victimName, type, severity, location, System.currentTimeMillis(), witnesses);
    }

    private void notifyPlayers(CrimeRecord record) {
        // The names are joined once and shared by every message. An empty join is shown as
        // "anonymes" by placeholders.
        String witnessNames = record.getWitnesses().stream().map(WitnessInfo::getName).collect(Collectors.joining(", "));
        for (WitnessInfo witnessInfo : record.getWitnesses()) {
            Player player = Bukkit.getPlayer(witnessInfo.getUniqueId());
            if (player == null) continue;
            plugin.getMessages().send(player, "crime.witness", placeholders(record, witnessNames));
            // GRAVE crimes ring a bell; every other severity plays a pling.
            player.playSound(player.getLocation(), record.getSeverity() == CrimeSeverity.GRAVE ? Sound.BLOCK_BELL_USE : Sound.BLOCK_NOTE_BLOCK_PLING, 0.8F, 1.0F);
        }
        Player criminal = Bukkit.getPlayer(record.getCriminal());
        if (criminal != null) {
            // The message key depends on witness.reveal_witnesses, which is off by default.
            plugin.getMessages().send(criminal, plugin.getConfig().getBoolean("witness.reveal_witnesses", false) ? "crime.criminal-revealed" : "crime.criminal-hidden", placeholders(record, witnessNames));
        }
        if (record.getVictim() != null) {
            Player victim = Bukkit.getPlayer(record.getVictim());
            if (victim != null) plugin.getMessages().send(victim, "crime.victim", placeholders(record, witnessNames));
        }
        // The radius is clamped to at least 1 block and compared squared. The default 50 means a
        // squared distance of up to 2500. The world check runs first because Bukkit's
        // distanceSquared rejects locations in different worlds.
        double alertRadius = Math.max(1.0, plugin.getConfig().getDouble("witness.alert_radius", 50.0));
        double alertRadiusSquared = alertRadius * alertRadius;
        for (Player online : Bukkit.getOnlinePlayers()) {
            if (!online.hasPermission("witness.alert")) continue;
            Location location = record.getRawLocation();
            if (location == null || location.getWorld() == null) continue;
            if (online.getWorld().equals(location.getWorld()) && online.getLocation().distanceSquared(location) <= alertRadiusSquared) {
                plugin.getMessages().send(online, "crime.alert", placeholders(record, witnessNames));
            }
        }
    }

    private Map<String, String> placeholders(CrimeRecord record, String witnessNames) {
        // Map.of rejects null values, so every value here must be non-null.
        return Map.of(
                "report_id", record.getReportId(),
                "criminal", record.getCriminalName(),
                "victim", record.getVictimName(),
                "crime_type", record.getCrimeType().getDisplayName(),
                "severity", record.getSeverity().name(),
                "location", LocationUtil.format(record.getRawLocation()),
                "status", record.getStatus(),
                "witnesses", witnessNames.isBlank() ? "anonymes" : witnessNames);
    }

    private FileConfiguration crimeTypes() {
        return plugin.getCrimeTypes();
    }
}
