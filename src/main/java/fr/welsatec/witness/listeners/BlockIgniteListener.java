/*
 * Records an ARSON crime at the ignited block when a player lights it with flint and steel,
 * passing a fixed label as the victim name and no victim UUID or severity.
 */
package fr.welsatec.witness.listeners;

import fr.welsatec.witness.WitnessPlugin;
import fr.welsatec.witness.api.models.CrimeType;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockIgniteEvent;

public class BlockIgniteListener implements Listener {
    private final WitnessPlugin plugin;

    public BlockIgniteListener(WitnessPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler(ignoreCancelled = true)
    public void onIgnite(BlockIgniteEvent event) {
        Player player = event.getPlayer();
        // getPlayer is null for ignitions no player caused, such as fire spread or lava, and those
        // are ignored along with every other cause.
        if (player == null || event.getCause() != BlockIgniteEvent.IgniteCause.FLINT_AND_STEEL) {
            return;
        }
        plugin.getCrimeManager().detectCrime(player, null, "Aucune", CrimeType.ARSON,
                event.getBlock().getLocation(), null);
    }
}
