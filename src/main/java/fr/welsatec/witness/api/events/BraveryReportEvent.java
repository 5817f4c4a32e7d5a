/*
 * Cancellable Bukkit event carrying a hero, the player they saved, a location and the witnesses.
 * The location is cloned on the way in and on every read. The witness list is copied and exposed
 * read-only, so handlers cannot alter the event's data.
 */
package fr.welsatec.witness.api.events;

import fr.welsatec.witness.api.models.WitnessInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class BraveryReportEvent extends Event implements Cancellable {

    /**
     * Bukkit looks up handlers through the static getHandlerList, so it must return the same list
     * as getHandlers.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    private final UUID hero;
    private final UUID savedPlayer;
    private final Location location;
    private final List<WitnessInfo> witnesses;
    private boolean cancelled;

    public BraveryReportEvent(UUID hero, UUID savedPlayer, Location location, List<WitnessInfo> witnesses) {
        this.hero = hero;
        this.savedPlayer = savedPlayer;
        this.location = location == null ? null : location.clone();
        // Copying a null list throws NullPointerException, so callers must pass a list, even an
        // empty one.
        this.witnesses = new ArrayList<>(witnesses);
    }

    public UUID getHero() {
        return hero;
    }

    public UUID getSavedPlayer() {
        return savedPlayer;
    }

    public Location getLocation() {
        // A fresh clone per call means a handler moving the returned location leaves the event
        // unchanged.
        return location == null ? null : location.clone();
    }

    public List<WitnessInfo> getWitnesses() {
        return Collections.unmodifiableList(witnesses);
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
