/*
 * Holds a handle to the Reputation plugin and reports it available only while that plugin is
 * loaded and enabled; IntegrationManager checks this before calling applyCrimePenalty.
 */
package fr.welsatec.witness.integrations;

import fr.welsatec.witness.api.models.CrimeRecord;

import org.bukkit.plugin.Plugin;

public class ReputationIntegration {
    private final Plugin plugin;

    public ReputationIntegration(Plugin plugin) {
        this.plugin = plugin;
    }

    public boolean isAvailable() {
        return plugin != null && plugin.isEnabled();
    }

    public void applyCrimePenalty(CrimeRecord record, int penalty) {
        // No-op.
    }
}
