/*
 * Lets a player turn a report item into a bounty by right-clicking any sign with it in the main
 * hand. Once the held item is recognised as a report, the interaction is cancelled. The bounty
 * integration, the stored crime record and the bounty placement are then checked in turn, and each
 * failure sends its own message. Only a successful placement consumes one report item and sends a
 * confirmation naming the criminal.
 */
package fr.welsatec.witness.listeners;

import fr.welsatec.witness.WitnessPlugin;
import fr.welsatec.witness.api.models.CrimeRecord;

import java.util.Map;
import java.util.Optional;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class ReportDepositListener implements Listener {
    private final WitnessPlugin plugin;

    public ReportDepositListener(WitnessPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onReportDeposit(PlayerInteractEvent event) {
        // PlayerInteractEvent can fire once per hand; keeping only HAND handles each click once,
        // and only right-clicks on a block count.
        if (event.getHand() != EquipmentSlot.HAND || event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }
        if (event.getClickedBlock() == null || !(event.getClickedBlock().getState() instanceof Sign)) {
            return;
        }

        Player player = event.getPlayer();
        ItemStack item = player.getInventory().getItemInMainHand();
        Optional<String> reportId = plugin.getReportManager().getBookUtil().readReportId(item);
        if (reportId.isEmpty()) {
            return;
        }

        // Cancelled before the remaining checks, so the sign's normal interaction does not run
        // even when the deposit fails.
        event.setCancelled(true);
        if (!plugin.getIntegrationManager().isBountyBoardEnabled()) {
            plugin.getMessages().send(player, "report.bounty-unavailable");
            return;
        }
        Optional<CrimeRecord> record = plugin.getRecordManager().findByReportId(reportId.get());
        if (record.isEmpty()) {
            plugin.getMessages().send(player, "report.missing");
            return;
        }
        if (!plugin.getIntegrationManager().getBountyBoard().createManualBounty(player, record.get())) {
            plugin.getMessages().send(player, "report.bounty-unavailable");
            return;
        }
        consumeOne(player, item);
        plugin.getMessages().send(player, "report.bounty-created", Map.of("criminal", record.get().getCriminalName()));
    }

    /**
     * Creative players keep the item.
     */
    private void consumeOne(Player player, ItemStack item) {
        if (player.getGameMode() == GameMode.CREATIVE) {
            return;
        }
        // A stack of one is replaced with air rather than set to amount zero.
        if (item.getAmount() <= 1) {
            player.getInventory().setItemInMainHand(new ItemStack(Material.AIR));
        } else {
            item.setAmount(item.getAmount() - 1);
        }
        // Resends the inventory so the client shows the reduced stack.
        player.updateInventory();
    }
}
