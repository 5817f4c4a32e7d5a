/*
 * Defines the public contract for reading criminal records, checking crimes by minimum severity,
 * registering and pardoning crimes, and counting witnesses per report.
 */
package fr.welsatec.witness.api;

import fr.welsatec.witness.api.models.CrimeRecord;
import fr.welsatec.witness.api.models.CrimeSeverity;
import fr.welsatec.witness.api.models.CrimeType;
import fr.welsatec.witness.api.models.CriminalRecord;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;

public interface WitnessAPI {

    CriminalRecord getCriminalRecord(UUID player);

    List<CrimeRecord> getActiveCrimes(UUID player);

    boolean hasCrime(UUID player, CrimeSeverity minimumSeverity);

    /**
     * The default implementation returns null when the criminal is not online.
     */
    CrimeRecord registerCrime(UUID criminal, UUID victim, CrimeType type, Location location);

    boolean pardonCrime(UUID criminal, String reportId);

    int getWitnessCount(String reportId);
}
