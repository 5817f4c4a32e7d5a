/*
 * Asks the ReanimateMC plugin, by reflection through getKoManager().isKO(Player), whether a player
 * is currently knocked out, after the caller has checked availability.
 */
package fr.welsatec.witness.integrations;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class ReanimateMCIntegration {
    private final Plugin plugin;

    public ReanimateMCIntegration(Plugin plugin) {
        this.plugin = plugin;
    }

    public boolean isAvailable() {
        return plugin != null && plugin.isEnabled();
    }

    public boolean isKnockedOut(Player player) {
        try {
            Object koManager = plugin.getClass().getMethod("getKoManager").invoke(plugin);
            // Boolean.TRUE.equals makes a null or non-Boolean result count as not knocked out.
            return Boolean.TRUE.equals(koManager.getClass().getMethod("isKO", Player.class).invoke(koManager, player));
        } catch (ReflectiveOperationException | RuntimeException exception) {
            return false;
        }
    }
}
