/*
 * Loads return crime reports, zones by key and the next report number; save writes all three at
 * once and may throw IOException.
 */
package fr.welsatec.witness.storage;

import fr.welsatec.witness.api.models.CrimeRecord;
import fr.welsatec.witness.api.models.PublicZone;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface StorageProvider {

    List<CrimeRecord> loadCrimes();

    Map<String, PublicZone> loadZones();

    int loadNextReportNumber();

    void save(List<CrimeRecord> crimes, Map<String, PublicZone> zones, int nextReportNumber) throws IOException;
}
