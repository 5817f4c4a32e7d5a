/*
 * Holds one recorded crime: who committed it against whom, its type and severity, where and when
 * it happened, and the witnesses. Only the pardon flag and the status text can change after
 * construction. The location is cloned on the way in and again by getLocation, while
 * getRawLocation hands back the stored instance itself. The witness list is copied in the
 * constructor and exposed only as a read-only view.
 */
package fr.welsatec.witness.api.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;

public class CrimeRecord {
    private final String reportId;
    private final UUID criminal;
    private final String criminalName;
    private final UUID victim;
    private final String victimName;
    private final CrimeType crimeType;
    private final CrimeSeverity severity;
    private final Location location;
    private final long createdAt;
    private final List<WitnessInfo> witnesses;
    private boolean pardoned;
    /**
     * Starts as "NON JUGE" until setStatus replaces it; WitnessCommand shows this text in the
     * public report, and Map.of there rejects null, so setStatus(null) would break that display.
     */
    private String status = "NON JUGE";

    public CrimeRecord(String reportId, UUID criminal, String criminalName, UUID victim, String victimName, CrimeType crimeType, CrimeSeverity severity, Location location, long createdAt, List<WitnessInfo> witnesses) {
        this.reportId = reportId;
        this.criminal = criminal;
        this.criminalName = criminalName;
        this.victim = victim;
        this.victimName = victimName;
        this.crimeType = crimeType;
        this.severity = severity;
        // Cloning keeps later moves of the caller's Location from shifting this record's place.
        this.location = location == null ? null : location.clone();
        this.createdAt = createdAt;
        // Copying means later changes to the caller's list do not reach this record; a null list
        // throws NullPointerException here.
        this.witnesses = new ArrayList<>(witnesses);
    }

    public String getReportId() {
        return reportId;
    }

    public UUID getCriminal() {
        return criminal;
    }

    public String getCriminalName() {
        return criminalName;
    }

    public UUID getVictim() {
        return victim;
    }

    public String getVictimName() {
        return victimName;
    }

    public CrimeType getCrimeType() {
        return crimeType;
    }

    public CrimeSeverity getSeverity() {
        return severity;
    }

    public Location getLocation() {
        return location == null ? null : location.clone();
    }

    /**
     * No clone, so changing the returned Location changes this record; WitnessCommand uses it for
     * read-only distance and formatting.
     */
    public Location getRawLocation() {
        return location;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public List<WitnessInfo> getWitnesses() {
        return Collections.unmodifiableList(witnesses);
    }

    public int getWitnessCount() {
        return witnesses.size();
    }

    public boolean isPardoned() {
        return pardoned;
    }

    public void setPardoned(boolean pardoned) {
        this.pardoned = pardoned;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
