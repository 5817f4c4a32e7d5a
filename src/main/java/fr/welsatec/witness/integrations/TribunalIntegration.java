/*
 * Holds a handle to the Tribunal plugin and reports it available only while it is loaded and
 * enabled; IntegrationManager checks this before calling submitEvidence with each recorded crime.
 */
package fr.welsatec.witness.integrations;

import fr.welsatec.witness.api.models.CrimeRecord;

import org.bukkit.plugin.Plugin;

public class TribunalIntegration {
    private final Plugin plugin;

    public TribunalIntegration(Plugin plugin) {
        this.plugin = plugin;
    }

    public boolean isAvailable() {
        return plugin != null && plugin.isEnabled();
    }

    public void submitEvidence(CrimeRecord record) {
        // No-op.
    }
}
