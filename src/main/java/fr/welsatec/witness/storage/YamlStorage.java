/*
 * Keeps reports, zones and the report counter in one YAML file, records.yml in the plugin's data
 * folder. Each load method re-reads and parses the whole file on its own, so the three loads may
 * be called in any order. A missing file gives an empty list, an empty map and the number 1. save
 * builds a fresh document from its arguments and overwrites the file, using the same paths the
 * loaders read back, so anything not passed to save is not kept.
 */
package fr.welsatec.witness.storage;

import fr.welsatec.witness.WitnessPlugin;
import fr.welsatec.witness.api.models.CrimeRecord;
import fr.welsatec.witness.api.models.CrimeSeverity;
import fr.welsatec.witness.api.models.CrimeType;
import fr.welsatec.witness.api.models.PublicZone;
import fr.welsatec.witness.api.models.WitnessInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class YamlStorage implements StorageProvider {
    private final WitnessPlugin plugin;
    private final File file;

    public YamlStorage(WitnessPlugin plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "records.yml");
    }

    @Override
    public List<CrimeRecord> loadCrimes() {
        List<CrimeRecord> crimes = new ArrayList<>();
        // A crimes key that is absent or is not a section yields an empty list.
        ConfigurationSection section = YamlConfiguration.loadConfiguration(file).getConfigurationSection("crimes");
        if (section == null) return crimes;
        for (String reportId : section.getKeys(false)) {
            ConfigurationSection crime = section.getConfigurationSection(reportId);
            // Each report is parsed inside its own try, so one bad entry, such as a malformed
            // UUID, an unknown type or severity name, or a missing criminal, is logged and skipped
            // while the others still load.
            try {
                List<WitnessInfo> witnesses = new ArrayList<>();
                ConfigurationSection witnessSection = crime.getConfigurationSection("witnesses");
                // Witness keys are UUID strings; a missing name stays null and a missing distance
                // reads as 0.0.
                for (String witness : witnessSection == null ? List.<String>of() : witnessSection.getKeys(false)) {
                    witnesses.add(new WitnessInfo(UUID.fromString(witness), witnessSection.getString(witness + ".name"), witnessSection.getDouble(witness + ".distance", 0.0)));
                }
                // A report without a victim keeps a null victim UUID, and its victim name defaults
                // to "Aucune".
                String victim = crime.getString("victim");
                CrimeRecord record = new CrimeRecord(reportId, UUID.fromString(crime.getString("criminal")), crime.getString("criminal_name"),
                        victim == null ? null : UUID.fromString(victim), crime.getString("victim_name", "Aucune"),
                        CrimeType.valueOf(crime.getString("type")), CrimeSeverity.valueOf(crime.getString("severity")),
                        readLocation(crime.getConfigurationSection("location")), crime.getLong("created_at", 0L), witnesses);
                record.setPardoned(crime.getBoolean("pardoned", false));
                // Without a stored status, the value the CrimeRecord constructor set is kept.
                record.setStatus(crime.getString("status", record.getStatus()));
                crimes.add(record);
            } catch (RuntimeException exception) {
                plugin.getLogger().warning("Skipping unreadable crime report #" + reportId + ": " + exception.getMessage());
            }
        }
        return crimes;
    }

    @Override
    public Map<String, PublicZone> loadZones() {
        Map<String, PublicZone> zones = new HashMap<>();
        ConfigurationSection section = YamlConfiguration.loadConfiguration(file).getConfigurationSection("zones");
        if (section == null) return zones;
        for (String key : section.getKeys(false)) {
            // A zone's name defaults to its key, so an entry holding only a location still loads.
            PublicZone zone = new PublicZone(section.getString(key + ".name", key), readLocation(section.getConfigurationSection(key + ".location")));
            zones.put(key, zone);
        }
        return zones;
    }

    @Override
    public int loadNextReportNumber() {
        // An absent counter starts report numbering at 1.
        return YamlConfiguration.loadConfiguration(file).getInt("next_report_number", 1);
    }

    @Override
    public void save(List<CrimeRecord> crimes, Map<String, PublicZone> zones, int nextReportNumber) throws IOException {
        // A new empty configuration, not the loaded file, so entries left out of the arguments
        // disappear from disk.
        YamlConfiguration yaml = new YamlConfiguration();
        yaml.set("next_report_number", nextReportNumber);
        for (CrimeRecord crime : crimes) {
            String path = "crimes." + crime.getReportId() + ".";
            yaml.set(path + "criminal", crime.getCriminal().toString());
            yaml.set(path + "criminal_name", crime.getCriminalName());
            // Setting null removes the key, which loadCrimes then reads back as no victim.
            yaml.set(path + "victim", crime.getVictim() == null ? null : crime.getVictim().toString());
            yaml.set(path + "victim_name", crime.getVictimName());
            yaml.set(path + "type", crime.getCrimeType().name());
            yaml.set(path + "severity", crime.getSeverity().name());
            // Skipped for a location without a world, so such a report reloads with a null
            // location.
            writeLocation(yaml, path + "location", crime.getRawLocation());
            yaml.set(path + "created_at", crime.getCreatedAt());
            yaml.set(path + "pardoned", crime.isPardoned());
            yaml.set(path + "status", crime.getStatus());
            for (WitnessInfo witness : crime.getWitnesses()) {
                // Witnesses are keyed by UUID string, matching UUID.fromString in loadCrimes; two
                // witnesses with the same UUID share one entry, the later one winning.
                yaml.set(path + "witnesses." + witness.getUniqueId() + ".name", witness.getName());
                yaml.set(path + "witnesses." + witness.getUniqueId() + ".distance", witness.getDistance());
            }
        }
        // Zones are written under their map key, which loadZones uses again as the map key.
        for (Map.Entry<String, PublicZone> zone : zones.entrySet()) {
            yaml.set("zones." + zone.getKey() + ".name", zone.getValue().getName());
            writeLocation(yaml, "zones." + zone.getKey() + ".location", zone.getValue().getRawLocation());
        }
        yaml.save(file);
    }

    private void writeLocation(YamlConfiguration yaml, String path, Location location) {
        // Only the world name and x, y, z are written, so yaw and pitch are lost on a round trip.
        if (location == null || location.getWorld() == null) return;
        yaml.set(path + ".world", location.getWorld().getName());
        yaml.set(path + ".x", location.getX());
        yaml.set(path + ".y", location.getY());
        yaml.set(path + ".z", location.getZ());
    }

    private Location readLocation(ConfigurationSection section) {
        if (section == null) return null;
        // A missing world name reads as "world", and Bukkit.getWorld gives null for a world that
        // is not loaded, leaving a location with no world; missing coordinates read as 0.0.
        return new Location(Bukkit.getWorld(section.getString("world", "world")),
                section.getDouble("x", 0.0), section.getDouble("y", 0.0), section.getDouble("z", 0.0));
    }
}
