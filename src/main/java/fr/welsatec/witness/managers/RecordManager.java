/*
 * Keeps every crime record and public zone in memory and mirrors them to the storage provider.
 * Crimes are keyed by report id, zones by lower-cased name. load replaces both maps and the report
 * counter from storage. addCrime, pardonCrime, clearAll and putZone each write everything back
 * through save. Queries run on snapshots and filter by criminal, pardon state, age and distance.
 */
package fr.welsatec.witness.managers;

import fr.welsatec.witness.WitnessPlugin;
import fr.welsatec.witness.api.models.CrimeRecord;
import fr.welsatec.witness.api.models.CriminalRecord;
import fr.welsatec.witness.api.models.PublicZone;
import fr.welsatec.witness.storage.StorageProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;

public class RecordManager {
    private final WitnessPlugin plugin;
    private final StorageProvider storage;
    /**
     * A record added under an existing report id replaces the older one.
     */
    private final Map<String, CrimeRecord> crimesByReport = new ConcurrentHashMap<>();
    private final Map<String, PublicZone> zones = new ConcurrentHashMap<>();
    /**
     * Saved with the records, so numbering continues after load.
     */
    private int nextReportNumber = 1;

    public RecordManager(WitnessPlugin plugin, StorageProvider storage) {
        this.plugin = plugin;
        this.storage = storage;
    }

    public void load() {
        crimesByReport.clear();
        for (CrimeRecord crime : storage.loadCrimes()) crimesByReport.put(crime.getReportId(), crime);
        zones.clear();
        zones.putAll(storage.loadZones());
        // A stored counter below 1 restarts numbering at 1.
        nextReportNumber = Math.max(1, storage.loadNextReportNumber());
    }

    public void save() {
        try {
            // Failures are logged, not thrown, so callers carry on with the in-memory state.
            storage.save(new ArrayList<>(crimesByReport.values()), new HashMap<>(zones), nextReportNumber);
        } catch (IOException exception) {
            plugin.getLogger().severe("Unable to save records.yml: " + exception.getMessage());
        }
    }

    public String nextReportId() {
        // Zero-padded to four digits: 7 gives "0007" and 12345 gives "12345". The counter advances
        // on every call and is persisted only on the next save.
        return String.format("%04d", nextReportNumber++);
    }

    public void addCrime(CrimeRecord record) {
        crimesByReport.put(record.getReportId(), record);
        save();
    }

    public Optional<CrimeRecord> findByReportId(String reportId) {
        // The "#" is stripped, so "#0007" and "0007" find the same record.
        return Optional.ofNullable(crimesByReport.get(normalizeReportId(reportId)));
    }

    public CriminalRecord getCriminalRecord(UUID player) {
        // Includes pardoned and expired crimes, newest first.
        CriminalRecord record = new CriminalRecord(player);
        getAllCrimes().stream()
                .filter(crime -> crime.getCriminal().equals(player))
                .sorted(Comparator.comparingLong(CrimeRecord::getCreatedAt).reversed())
                .forEach(record::addCrime);
        return record;
    }

    public List<CrimeRecord> getActiveCrimes(UUID player) {
        // With the default 30 days, crimes older than 30 days are dropped. A null player returns
        // everyone's active crimes, newest first.
        long cutoff = System.currentTimeMillis() - expirationMillis();
        return getAllCrimes().stream()
                .filter(crime -> !crime.isPardoned())
                .filter(crime -> crime.getCreatedAt() >= cutoff)
                .filter(crime -> player == null || crime.getCriminal().equals(player))
                .sorted(Comparator.comparingLong(CrimeRecord::getCreatedAt).reversed())
                .toList();
    }

    public List<CrimeRecord> getRecentCrimesNear(Location location, double radius) {
        // Crimes without a location or in another world are skipped before distanceSquared, which
        // needs matching worlds.
        if (location == null || location.getWorld() == null) return List.of();
        double radiusSquared = radius * radius;
        return getActiveCrimes(null).stream()
                .filter(crime -> crime.getRawLocation() != null && crime.getRawLocation().getWorld() != null)
                .filter(crime -> crime.getRawLocation().getWorld().equals(location.getWorld()))
                .filter(crime -> crime.getRawLocation().distanceSquared(location) <= radiusSquared)
                .toList();
    }

    public boolean pardonCrime(UUID criminal, String reportId) {
        Optional<CrimeRecord> record = findByReportId(reportId);
        // The report must belong to the given criminal. An already pardoned record still returns
        // true.
        if (record.isEmpty() || !record.get().getCriminal().equals(criminal)) return false;
        record.get().setPardoned(true);
        save();
        return true;
    }

    public int clearAll(UUID criminal) {
        int count = 0;
        // Counts only crimes not yet pardoned. The save runs even when the count is 0.
        for (CrimeRecord crime : crimesByReport.values()) {
            if (crime.getCriminal().equals(criminal) && !crime.isPardoned()) {
                crime.setPardoned(true);
                count++;
            }
        }
        save();
        return count;
    }

    public List<CrimeRecord> getAllCrimes() {
        // Immutable snapshot of the values, so callers cannot change the map.
        return List.copyOf(crimesByReport.values());
    }

    public Map<String, PublicZone> getZones() {
        return Map.copyOf(zones);
    }

    public void putZone(PublicZone zone) {
        // Keys are lower-cased, so names differing only by case replace each other.
        zones.put(zone.getName().toLowerCase(), zone);
        save();
    }

    public long expirationMillis() {
        long days = Math.max(1L, plugin.getConfig().getLong("witness.crime_expiration_days", 30L));
        // Days are clamped to at least 1; 30 days gives 2,592,000,000 ms.
        return days * 24L * 60L * 60L * 1000L;
    }

    private String normalizeReportId(String reportId) {
        return reportId == null ? "" : reportId.replace("#", "");
    }
}
