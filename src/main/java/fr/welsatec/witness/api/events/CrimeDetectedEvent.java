/*
 * Cancellable Bukkit event describing a detected crime: criminal, optional victim, crime type,
 * severity, witnesses and location. The location is cloned both when stored and when read. The
 * witness list is copied and returned unmodifiable, so handlers see the data but cannot change it.
 * Cancellation is held in a plain flag that any handler can set or clear.
 */
package fr.welsatec.witness.api.events;

import fr.welsatec.witness.api.models.CrimeSeverity;
import fr.welsatec.witness.api.models.CrimeType;
import fr.welsatec.witness.api.models.WitnessInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class CrimeDetectedEvent extends Event implements Cancellable {

    /**
     * Shared by all instances; getHandlers and the static getHandlerList must return this same
     * list for Bukkit to dispatch the event.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    private final UUID criminal;
    private final UUID victim;
    private final CrimeType crimeType;
    private final CrimeSeverity severity;
    private final List<WitnessInfo> witnesses;
    private final Location location;
    private boolean cancelled;

    public CrimeDetectedEvent(UUID criminal, UUID victim, CrimeType crimeType, CrimeSeverity severity,
                              List<WitnessInfo> witnesses, Location location) {
        this.criminal = criminal;
        this.victim = victim;
        this.crimeType = crimeType;
        this.severity = severity;
        // Throws NullPointerException for a null list; an empty list is accepted.
        this.witnesses = new ArrayList<>(witnesses);
        this.location = location == null ? null : location.clone();
    }

    public UUID getCriminal() {
        return criminal;
    }

    public UUID getVictim() {
        return victim;
    }

    public CrimeType getCrimeType() {
        return crimeType;
    }

    public CrimeSeverity getSeverity() {
        return severity;
    }

    public List<WitnessInfo> getWitnesses() {
        // The read-only view wraps the event's own copy, so callers cannot add or remove
        // witnesses.
        return Collections.unmodifiableList(witnesses);
    }

    public Location getLocation() {
        return location == null ? null : location.clone();
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
