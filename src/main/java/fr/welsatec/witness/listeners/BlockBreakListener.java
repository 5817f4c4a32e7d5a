/*
 * Reports every non-cancelled block break as a BLOCK_GRIEF crime at the broken block's location,
 * but only while that crime type is enabled. No victim UUID and no severity are passed, and a
 * fixed label is given as the victim name.
 */
package fr.welsatec.witness.listeners;

import fr.welsatec.witness.WitnessPlugin;
import fr.welsatec.witness.api.models.CrimeType;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class BlockBreakListener implements Listener {
    private final WitnessPlugin plugin;

    public BlockBreakListener(WitnessPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler(ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        if (!plugin.getCrimeManager().isCrimeEnabled(CrimeType.BLOCK_GRIEF)) {
            return;
        }
        plugin.getCrimeManager().detectCrime(event.getPlayer(), null, "Propriete", CrimeType.BLOCK_GRIEF,
                event.getBlock().getLocation(), null);
    }
}
