/*
 * Builds written books that show a crime report and later finds which report a held book refers
 * to. createReportBook writes two pages of text and tags the book with the report id under
 * reportKey. readReportId reads that tag back, which works for any BookUtil made with the same
 * plugin, since the key is the plugin's namespace plus report_id.
 */
package fr.welsatec.witness.utils;

import fr.welsatec.witness.WitnessPlugin;
import fr.welsatec.witness.api.models.CrimeRecord;
import fr.welsatec.witness.api.models.WitnessInfo;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class BookUtil {
    /**
     * Times print in the server machine's default time zone, on a 24-hour clock.
     */
    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneId.systemDefault());
    private final NamespacedKey reportKey;

    public BookUtil(WitnessPlugin plugin) {
        this.reportKey = new NamespacedKey(plugin, "report_id");
    }

    public ItemStack createReportBook(CrimeRecord record, boolean revealWitnesses) {
        ItemStack book = new ItemStack(Material.WRITTEN_BOOK);
        BookMeta meta = (BookMeta) book.getItemMeta();
        meta.setTitle("Rapport #" + record.getReportId());
        meta.setAuthor("Witness");
        // With witnesses revealed, names become a dash list, so Alex and Sam give "- Alex\n- Sam",
        // and an empty list gives just "- "; otherwise only the count is shown.
        String witnesses = revealWitnesses
                ? record.getWitnesses().stream().map(WitnessInfo::getName).collect(Collectors.joining("\n- ", "- ", ""))
                : record.getWitnessCount() + " temoin(s) anonyme(s)";
        meta.setPages(List.of(
                "Rapport #" + record.getReportId() + "\n\nCrime : " + record.getCrimeType().getDisplayName()
                        + "\nGravite : " + record.getSeverity().name() + "\nCriminel : " + record.getCriminalName()
                        + "\nVictime : " + record.getVictimName() + "\nStatut : " + record.getStatus(),
                "Lieu : " + LocationUtil.format(record.getRawLocation()) + "\nDate : "
                        + DATE_FORMAT.format(Instant.ofEpochMilli(record.getCreatedAt())) + "\n\nTemoins :\n" + witnesses));
        // readReportId relies on this tag, not on the title, so renaming the book does not detach
        // it from its report.
        meta.getPersistentDataContainer().set(reportKey, PersistentDataType.STRING, record.getReportId());
        book.setItemMeta(meta);
        return book;
    }

    public Optional<String> readReportId(ItemStack item) {
        // Anything but a written book, or a book without the tag, gives an empty Optional.
        if (item == null || item.getType() != Material.WRITTEN_BOOK) return Optional.empty();
        ItemMeta meta = item.getItemMeta();
        return Optional.ofNullable(meta == null ? null : meta.getPersistentDataContainer().get(reportKey, PersistentDataType.STRING));
    }
}
