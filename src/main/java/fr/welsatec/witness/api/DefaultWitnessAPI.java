/*
 * Implements the public API by delegating lookups and pardons to RecordManager. New crimes are
 * routed through CrimeManager.detectCrime, after resolving the criminal to an online player and
 * the victim to a display name.
 */
package fr.welsatec.witness.api;

import fr.welsatec.witness.api.models.CrimeRecord;
import fr.welsatec.witness.api.models.CrimeSeverity;
import fr.welsatec.witness.api.models.CrimeType;
import fr.welsatec.witness.api.models.CriminalRecord;
import fr.welsatec.witness.managers.CrimeManager;
import fr.welsatec.witness.managers.RecordManager;

import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class DefaultWitnessAPI implements WitnessAPI {

    private final CrimeManager crimeManager;
    private final RecordManager recordManager;

    public DefaultWitnessAPI(CrimeManager crimeManager, RecordManager recordManager) {
        this.crimeManager = crimeManager;
        this.recordManager = recordManager;
    }

    @Override
    public CriminalRecord getCriminalRecord(UUID player) {
        return recordManager.getCriminalRecord(player);
    }

    @Override
    public List<CrimeRecord> getActiveCrimes(UUID player) {
        return recordManager.getActiveCrimes(player);
    }

    @Override
    public boolean hasCrime(UUID player, CrimeSeverity severity) {
        // Compares severity weights, so a crime at or above the requested level matches. For a
        // threshold of weight 2, active crimes weighted 1 and 3 give true. A player with no active
        // crimes gives false.
        return recordManager.getActiveCrimes(player).stream()
            .anyMatch(crime -> crime.getSeverity().getWeight() >= severity.getWeight());
    }

    @Override
    public CrimeRecord registerCrime(UUID criminal, UUID victim, CrimeType type, Location location) {
        // Only an online criminal can be registered; for an offline UUID the method returns null
        // and records nothing.
        Player criminalPlayer = Bukkit.getPlayer(criminal);
        if (criminalPlayer == null) {
            return null;
        }
        return crimeManager.detectCrime(criminalPlayer, victim, nameOf(victim), type, location, null);
    }

    @Override
    public boolean pardonCrime(UUID criminal, String reportId) {
        return recordManager.pardonCrime(criminal, reportId);
    }

    @Override
    public int getWitnessCount(String reportId) {
        // An unknown report id yields 0 witnesses rather than an error.
        return recordManager.findByReportId(reportId).map(CrimeRecord::getWitnessCount).orElse(0);
    }

    /**
     * A null victim maps to the fixed label "Aucune". A player whose name the server does not know
     * is shown by UUID string.
     */
    private String nameOf(UUID uniqueId) {
        if (uniqueId == null) {
            return "Aucune";
        }
        String name = Bukkit.getOfflinePlayer(uniqueId).getName();
        return name == null ? uniqueId.toString() : name;
    }
}
