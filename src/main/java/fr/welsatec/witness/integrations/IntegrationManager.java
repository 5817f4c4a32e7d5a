/*
 * Finds optional companion plugins by name, wraps each in its integration object, and gates every
 * use on two checks: the integration's config flag and whether the plugin is still enabled. detect
 * must run before any is*Enabled or afterCrimeRecorded call; until then every field is null and
 * all checks report false. After a crime is recorded, afterCrimeRecorded passes it to the bounty,
 * reputation and tribunal integrations in that order, each gated independently. ReanimateMC
 * defaults to on in config, while the other three default to off.
 */
package fr.welsatec.witness.integrations;

import fr.welsatec.witness.WitnessPlugin;
import fr.welsatec.witness.api.models.CrimeRecord;
import fr.welsatec.witness.api.models.CrimeSeverity;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class IntegrationManager {
    private final WitnessPlugin plugin;
    private ReanimateMCIntegration reanimateMC;
    private BountyBoardIntegration bountyBoard;
    private ReputationIntegration reputation;
    private TribunalIntegration tribunal;

    public IntegrationManager(WitnessPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Each call replaces all four fields, so a plugin that is now absent leaves its field null.
     */
    public void detect() {
        reanimateMC = detectReanimate();
        bountyBoard = detectBountyBoard();
        reputation = detectReputation();
        tribunal = detectTribunal();
    }

    /**
     * The config flag is read on every call, so the answer follows the currently loaded config
     * without re-detecting.
     */
    public boolean isReanimateEnabled() {
        return plugin.getConfig().getBoolean("integration.reanimatemc.enabled", true)
                && reanimateMC != null && reanimateMC.isAvailable();
    }

    public boolean isBountyBoardEnabled() {
        return plugin.getConfig().getBoolean("integration.bountyboard.enabled", false)
                && bountyBoard != null && bountyBoard.isAvailable();
    }

    public boolean isReputationEnabled() {
        return plugin.getConfig().getBoolean("integration.reputation.enabled", false)
                && reputation != null && reputation.isAvailable();
    }

    public boolean isTribunalEnabled() {
        return plugin.getConfig().getBoolean("integration.tribunal.enabled", false)
                && tribunal != null && tribunal.isAvailable();
    }

    public ReanimateMCIntegration getReanimateMC() {
        return reanimateMC;
    }

    public BountyBoardIntegration getBountyBoard() {
        return bountyBoard;
    }

    /**
     * An automatic bounty needs three conditions together: the integration is enabled,
     * auto_bounty_on_grave is true, and the severity is exactly GRAVE. reputationPenalty is passed
     * through unchanged.
     */
    public void afterCrimeRecorded(CrimeRecord record, int reputationPenalty) {
        if (isBountyBoardEnabled() && plugin.getConfig().getBoolean("integration.bountyboard.auto_bounty_on_grave", false)
                && record.getSeverity() == CrimeSeverity.GRAVE) {
            bountyBoard.createAutomaticBounty(record);
        }
        if (isReputationEnabled()) {
            reputation.applyCrimePenalty(record, reputationPenalty);
        }
        if (isTribunalEnabled()) {
            tribunal.submitEvidence(record);
        }
    }

    private ReanimateMCIntegration detectReanimate() {
        Plugin detected = Bukkit.getPluginManager().getPlugin("ReanimateMC");
        log("ReanimateMC", detected, plugin.getConfig().getBoolean("integration.reanimatemc.enabled", true));
        // The wrapper is built whenever the plugin exists, even if disabled in config, so turning
        // the flag on later takes effect through isReanimateEnabled.
        return detected == null ? null : new ReanimateMCIntegration(detected);
    }

    private BountyBoardIntegration detectBountyBoard() {
        Plugin detected = Bukkit.getPluginManager().getPlugin("BountyBoard");
        log("BountyBoard", detected, plugin.getConfig().getBoolean("integration.bountyboard.enabled", false));
        return detected == null ? null : new BountyBoardIntegration(plugin, detected);
    }

    private ReputationIntegration detectReputation() {
        Plugin detected = Bukkit.getPluginManager().getPlugin("Reputation");
        log("Reputation", detected, plugin.getConfig().getBoolean("integration.reputation.enabled", false));
        return detected == null ? null : new ReputationIntegration(detected);
    }

    private TribunalIntegration detectTribunal() {
        Plugin detected = Bukkit.getPluginManager().getPlugin("Tribunal");
        log("Tribunal", detected, plugin.getConfig().getBoolean("integration.tribunal.enabled", false));
        return detected == null ? null : new TribunalIntegration(detected);
    }

    /**
     * Logs only when the plugin is present; an absent plugin produces no message whatever the
     * config says.
     */
    private void log(String name, Plugin detected, boolean configured) {
        if (detected != null && configured) {
            plugin.getLogger().info("Integration enabled: " + name);
        } else if (detected != null) {
            plugin.getLogger().info("Integration detected but disabled in config: " + name);
        }
    }
}
