/*
 * Non-cancellable Bukkit event announcing a new crime report. The report object is stored as
 * passed, with no copy, while the witness list is copied and returned read-only.
 */
package fr.welsatec.witness.api.events;

import fr.welsatec.witness.api.models.CrimeReport;
import fr.welsatec.witness.api.models.CrimeType;
import fr.welsatec.witness.api.models.WitnessInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ReportCreatedEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();

    private final CrimeReport report;
    private final UUID criminal;
    private final List<WitnessInfo> witnesses;
    private final CrimeType crimeType;

    public ReportCreatedEvent(CrimeReport report, UUID criminal, List<WitnessInfo> witnesses, CrimeType crimeType) {
        // The report is held by reference, so handlers work on the same CrimeReport object the
        // caller passed in.
        this.report = report;
        this.criminal = criminal;
        // A null witness list throws NullPointerException here.
        this.witnesses = new ArrayList<>(witnesses);
        this.crimeType = crimeType;
    }

    public CrimeReport getReport() {
        return report;
    }

    public UUID getCriminal() {
        return criminal;
    }

    public List<WitnessInfo> getWitnesses() {
        return Collections.unmodifiableList(witnesses);
    }

    public CrimeType getCrimeType() {
        return crimeType;
    }

    /**
     * Paired with the static getHandlerList; both return the one shared list Bukkit needs.
     */
    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
