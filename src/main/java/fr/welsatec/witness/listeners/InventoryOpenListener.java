/*
 * Reports a CHEST_THEFT with a fixed victim label whenever a player opens a chest or double chest
 * while that crime type is enabled. Other containers, such as barrels or furnaces, are ignored
 * because their holder is not a Chest.
 */
package fr.welsatec.witness.listeners;

import fr.welsatec.witness.WitnessPlugin;
import fr.welsatec.witness.api.models.CrimeType;

import org.bukkit.block.Chest;
import org.bukkit.block.DoubleChest;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.InventoryHolder;

public class InventoryOpenListener implements Listener {
    private final WitnessPlugin plugin;

    public InventoryOpenListener(WitnessPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler(ignoreCancelled = true)
    public void onInventoryOpen(InventoryOpenEvent event) {
        // getPlayer returns a HumanEntity, so only actual Player instances are handled.
        if (!(event.getPlayer() instanceof Player player)) {
            return;
        }
        if (!plugin.getCrimeManager().isCrimeEnabled(CrimeType.CHEST_THEFT)) {
            return;
        }
        InventoryHolder holder = event.getInventory().getHolder();
        if (holder instanceof DoubleChest doubleChest) {
            // A double chest's holder is not itself a Chest; taking its left half gives one, so
            // opening either half reports the same location.
            holder = doubleChest.getLeftSide();
        }
        if (holder instanceof Chest chest) {
            plugin.getCrimeManager().detectCrime(player, null, "Coffre", CrimeType.CHEST_THEFT,
                    chest.getLocation(), null);
        }
    }
}
