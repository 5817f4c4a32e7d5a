/*
 * Reports a PLAYER_MURDER when one player kills another, ignoring suicides and deaths without a
 * killer. It starts from the configured murder severity and raises it one step with aggravate when
 * ReanimateMC is enabled, execution_aggravation is on (default true), and the victim was knocked
 * out when killed.
 */
package fr.welsatec.witness.listeners;

import fr.welsatec.witness.WitnessPlugin;
import fr.welsatec.witness.api.models.CrimeSeverity;
import fr.welsatec.witness.api.models.CrimeType;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class PlayerDeathListener implements Listener {
    private final WitnessPlugin plugin;

    public PlayerDeathListener(WitnessPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player victim = event.getEntity();
        // getKiller returns null unless a player is credited with the kill.
        Player killer = victim.getKiller();
        if (killer == null || killer.getUniqueId().equals(victim.getUniqueId())) {
            return;
        }

        CrimeSeverity severity = plugin.getCrimeManager().severityOf(CrimeType.PLAYER_MURDER);
        // isReanimateEnabled is checked first because it also guarantees getReanimateMC is
        // non-null before isKnockedOut is called.
        if (plugin.getIntegrationManager().isReanimateEnabled()
                && plugin.getConfig().getBoolean("integration.reanimatemc.execution_aggravation", true)
                && plugin.getIntegrationManager().getReanimateMC().isKnockedOut(victim)) {
            severity = severity.aggravate();
        }
        plugin.getCrimeManager().detectCrime(killer, victim.getUniqueId(), victim.getName(),
                CrimeType.PLAYER_MURDER, victim.getLocation(), severity);
    }
}
