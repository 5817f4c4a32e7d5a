/*
 * Gives each crime's report book to its online witnesses and announces the report through a
 * ReportCreatedEvent. One book is built per crime, with witness names shown only when
 * witness.reveal_witnesses is on. Each online witness receives a copy of it.
 */
package fr.welsatec.witness.managers;

import fr.welsatec.witness.WitnessPlugin;
import fr.welsatec.witness.api.events.ReportCreatedEvent;
import fr.welsatec.witness.api.models.CrimeRecord;
import fr.welsatec.witness.api.models.CrimeReport;
import fr.welsatec.witness.api.models.WitnessInfo;
import fr.welsatec.witness.utils.BookUtil;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ReportManager {
    private final WitnessPlugin plugin;
    private final BookUtil bookUtil;

    public ReportManager(WitnessPlugin plugin) {
        this.plugin = plugin;
        this.bookUtil = new BookUtil(plugin);
    }

    public void distributeReports(CrimeRecord record) {
        boolean revealWitnesses = plugin.getConfig().getBoolean("witness.reveal_witnesses", false);
        // Built once and cloned per witness, so each witness gets its own item stack.
        ItemStack report = bookUtil.createReportBook(record, revealWitnesses);
        for (WitnessInfo witnessInfo : record.getWitnesses()) {
            Player witness = Bukkit.getPlayer(witnessInfo.getUniqueId());
            if (witness == null) continue;
            // Items that do not fit in the inventory are dropped at the witness's feet
            witness.getInventory().addItem(report.clone()).values().forEach(item -> witness.getWorld().dropItemNaturally(witness.getLocation(), item));
        }
        // Fires after distribution, even when every witness was offline and no book was given out.
        Bukkit.getPluginManager().callEvent(new ReportCreatedEvent(new CrimeReport(record), record.getCriminal(), record.getWitnesses(), record.getCrimeType()));
    }

    public BookUtil getBookUtil() {
        return bookUtil;
    }
}
