/*
 * Drives the Witness plugin end to end through a StandInServer that takes one text line at a time,
 * such as "kill Bob Carl" or "Alice /witness record Bob", and checks what the plugin recorded and
 * printed. Each test calls start first, and run then feeds lines in order, so each line sees the
 * state that earlier lines left. Results are read back through the plugin's record manager
 * (assertCrimes), the output log (assertPrinted, printedAny), inventories and the world. Settings
 * are changed on disk through set, and the test then reloads or restarts before it relies on them.
 */
package fr.welsatec.witness;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.welsatec.witness.api.WitnessAPI;
import fr.welsatec.witness.api.models.CrimeRecord;
import fr.welsatec.witness.api.models.CrimeSeverity;
import fr.welsatec.witness.api.models.CrimeType;
import fr.welsatec.witness.api.models.WitnessInfo;

import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.BountyBoard;
import standin.StandInServer;

/** Each job of Witness, fed to the plugin as the stand-in server loads it. */
class WitnessJobsTest {
    /**
     * One fresh directory per test, reused by the restarts inside that test, which is how records,
     * zones and report numbers carry over.
     */
    @TempDir
    File folder;
    /**
     * Replaced when a test restarts, so stop acts on whichever instance is current.
     */
    StandInServer server;

    /** Starts the server with Alice, Bob and Carl in a row, 5 blocks apart. */
    private void start(String... standIns) {
        server = new StandInServer(folder, standIns);
        run("join Alice 0 64 0", "join Bob 5 64 0", "join Carl 10 64 0");
    }

    /**
     * Each line is a host action (join, tp, hit, ignite, ...) or a command after its sender's
     * name; a bare command comes from the console.
     */
    private void run(String... lines) {
        for (String line : lines) {
            server.handle(line);
        }
    }

    /**
     * A missing file loads empty, so this also creates it; nothing tells the running plugin about
     * the change.
     */
    private void set(String file, String path, Object value) throws IOException {
        File yaml = new File(folder, "plugins/Witness/" + file);
        YamlConfiguration configuration = YamlConfiguration.loadConfiguration(yaml);
        configuration.set(path, value);
        configuration.save(yaml);
    }

    /**
     * Each expected line must equal a whole printed line; lines that end in a date are checked
     * with printedAny instead.
     */
    private void assertPrinted(String... lines) {
        for (String line : lines) {
            assertTrue(server.output.contains(line), () -> "missing: " + line + "\nin: " + String.join("\n", server.output));
        }
    }

    private boolean printedAny(String fragment) {
        return server.output.stream().anyMatch(line -> line.contains(fragment));
    }

    /** The crimes as "ID CRIMINAL TYPE SEVERITY WITNESSES...". */
    private void assertCrimes(String... expected) {
        // Report ids are four-digit strings like 0001, so sorting them as text gives numeric
        // order.
        List<String> crimes = WitnessPlugin.getInstance().getRecordManager().getAllCrimes().stream()
                .sorted(Comparator.comparing(CrimeRecord::getReportId))
                .map(crime -> crime.getReportId() + " " + crime.getCriminalName() + " " + crime.getCrimeType() + " " + crime.getSeverity()
                        + crime.getWitnesses().stream().map(witness -> " " + witness.getName()).collect(Collectors.joining()))
                .toList();
        assertEquals(List.of(expected), crimes);
    }

    @AfterEach
    void stop() {
        // Stopping first means that lines printed during shutdown are checked too.
        server.stop();
        // Any line containing these fragments fails the test even when its own assertions held, so
        // an event handler that throws is caught.
        assertFalse(printedAny("Could not pass event") || printedAny("error:"), String.join("\n", server.output));
    }

    @Test
    void murderGivesWitnessesBooksMessagesAlertAndPublicSign() {
        start();
        // Judge, an op, makes a zone at 0 64 5 and then stands at 0 64 8, still near enough to
        // witness the murder at Carl's spot 10 64 0.
        run("join Judge 0 64 5 op", "Judge /witness zone add place", "tp Judge 0 64 8", "kill Bob Carl");

        // Carl, the victim, counts as a witness and Bob, the criminal, does not.
        assertCrimes("0001 Bob PLAYER_MURDER GRAVE Alice Carl Judge");
        assertPrinted("[Alice] Vous avez ete temoin : Meurtre de joueur par Bob (victime : Carl) a world 10, 64, 0. Rapport #0001.",
                "[Alice] sound BLOCK_BELL_USE",
                "[Bob] Votre crime (Meurtre de joueur) a ete vu. Rapport #0001.",
                "[Carl] Le crime commis contre vous par Bob a eu des temoins. Rapport #0001.",
                "[Judge] [Alerte] Meurtre de joueur (GRAVE) par Bob a world 10, 64, 0. Rapport #0001.");
        assertFalse(printedAny("[Alice] [Alerte]"));
        ItemStack book = server.player("Alice").getInventory().getItemInMainHand();
        assertEquals("0001", WitnessPlugin.getInstance().getReportManager().getBookUtil().readReportId(book).orElseThrow());
        String pages = String.join(" ", ((BookMeta) book.getItemMeta()).getPages());
        // The book gives only a count of witnesses, so Judge's name must not appear in it.
        assertTrue(pages.contains("Criminel : Bob") && pages.contains("3 temoin(s) anonyme(s)") && !pages.contains("Judge"), pages);
        server.look(0, 64, 5);
        // The sign at the zone point shows the crime type cut short to "Meurtre de jou".
        assertPrinted("look 0 64 5: OAK_SIGN [CRIME #0001 | Meurtre de jou | Bob | GRAVE]");
    }

    @Test
    void assaultNeedsMinimumDamageOncePerCooldownArrowsCountAndLethalHitIsMurder() {
        start();
        // Bob's 5 damage is too little, his first 6 makes 0001, the next 6 falls in his cooldown,
        // Dan's arrow is Dan's own assault, and Bob's last hit kills Carl, so that hit is recorded
        // as murder.
        run("join Dan 9 64 0", "hit Bob Carl 5", "hit Bob Carl 6", "hit Bob Carl 6", "hit Dan Alice 6 arrow", "hit Bob Carl 6");

        assertCrimes("0001 Bob ASSAULT MINOR Alice Carl Dan", "0002 Dan ASSAULT MINOR Alice Bob Carl",
                "0003 Bob PLAYER_MURDER GRAVE Alice Carl Dan");
    }

    @Test
    void arsonIsRecorded() {
        start();
        run("ignite Bob 6 64 0");
        assertCrimes("0001 Bob ARSON MODERATE Alice Carl");
    }

    @Test
    void blockGriefIsRecorded() {
        start();
        run("block 6 64 0 STONE", "break Bob 6 64 0");
        assertCrimes("0001 Bob BLOCK_GRIEF MINOR Alice Carl");
        // The grief is recorded without stopping the break, since the block is air afterwards.
        assertEquals(Material.AIR, server.getWorld("world").getBlockAt(6, 64, 0).getType());
    }

    @Test
    void chestTheftIsRecorded() {
        start();
        // The chests at 6 64 3 and 6 64 4 touch, so the second open reaches a double chest and
        // still counts as theft.
        run("block 6 64 0 CHEST", "open Bob 6 64 0", "block 6 64 3 CHEST", "block 6 64 4 CHEST", "open Bob 6 64 4");
        assertCrimes("0001 Bob CHEST_THEFT MINOR Alice Carl", "0002 Bob CHEST_THEFT MINOR Alice Carl");
    }

    @Test
    void witnessesAreChosenByRadiusSightGameModePermissionsAndMinimum() throws IOException {
        start();
        // Alice moves out of range, two stacked stones hide Hidden, Ghost is a spectator, Immune
        // holds witness.immune and Saint holds witness.notarget, so Carl alone sees Bob's fire and
        // Saint's fire is not recorded.
        run("tp Alice 30 64 0", "block 6 64 -5 STONE", "block 6 65 -5 STONE", "join Hidden 6 64 -10",
                "join Ghost 6 64 5", "gamemode Ghost spectator", "join Immune 7 64 0", "perm Immune witness.immune",
                "ignite Bob 6 64 0", "join Saint 5 64 1", "perm Saint witness.notarget", "ignite Saint 6 64 0", "quit Saint");
        assertCrimes("0001 Bob ARSON MODERATE Carl");

        set("config.yml", "witness.min_witnesses", 2);
        // Once two witnesses are required, the same fire seen only by Carl adds no crime.
        run("/witness reload", "ignite Bob 6 64 0");
        assertCrimes("0001 Bob ARSON MODERATE Carl");
        assertPrinted("[CONSOLE] Witness recharge.");
    }

    @Test
    void playersReadRecordsReportsAndNearbyCrimes() {
        start();
        // The first query runs before any crime, and report 0003 is asked for once with "#" and
        // once by the console without it.
        run("Alice /witness record Bob", "ignite Bob 6 64 0", "ignite Bob 6 64 0", "kill Bob Carl",
                "Alice /witness record Bob", "Alice /witness report #0003", "/witness report 0003",
                "Alice /witness crimes", "Alice /witness", "Alice /witness nothing");

        // Seen from Alice at 0 64 0, crime #0003 lies 10 blocks away and #0001 lies 6; only the
        // console report names the witnesses.
        assertPrinted("[Alice] Aucun crime actif pour Bob.", "[Alice] Casier de Bob : 3 crime(s) actif(s)",
                "[Alice] Rapport #0003 Meurtre de joueur (GRAVE) par Bob, statut : NON JUGE",
                "[CONSOLE] Rapport #0003 Meurtre de joueur (GRAVE) par Bob, victime : Carl, temoins : Alice, Carl, lieu : world 10, 64, 0",
                "[Alice] #0003 Meurtre de joueur par Bob a 10 blocs", "[Alice] #0001 Incendie volontaire par Bob a 6 blocs",
                "[Alice] /witness report <id> - lire un rapport",
                "[Alice] Commande inconnue. Tapez /witness pour l'aide.");
        // The two arsons are grouped as x2, and only the start of the line is matched because it
        // ends in a date.
        assertTrue(printedAny("[Alice] - Incendie volontaire x2, dernier le "));
        assertTrue(printedAny("[Alice] - Meurtre de joueur x1, dernier le "));
    }

    @Test
    void judgesAndAdminsSeeFullRecordsPardonClearAndDebug() {
        start();
        // Bob has quit and the judge types "bob" in lower case, yet the full record is still
        // found.
        run("join Judge 0 64 5", "perm Judge witness.judge", "ignite Bob 6 64 0", "kill Bob Carl", "quit Bob",
                "Judge /witness record bob --full", "/witness pardon Bob 0001", "/witness record Bob",
                "/witness clearall Bob", "/witness record Bob", "/witness debug");

        // Pardon and clearall leave both crimes stored but none active, as the debug counts show.
        assertPrinted("[Judge] #0002 Meurtre de joueur (GRAVE) victime : Carl, temoins : Alice, Carl, Judge, lieu : world 10, 64, 0",
                "[CONSOLE] Le crime #0001 de Bob est pardonne.", "[CONSOLE] Casier de Bob : 1 crime(s) actif(s)",
                "[CONSOLE] Tous les crimes de Bob sont pardonnes.", "[CONSOLE] Aucun crime actif pour Bob.",
                "[Witness] Witness diagnostics: crimes=2, active=0, zones=0, reanimatemc=false, bountyboard=false, reputation=false, tribunal=false",
                "[CONSOLE] Crimes : 2, actifs : 0, zones : 0");
    }

    @Test
    void permissionRefusalsAndTabCompletion() {
        start();
        // Alice lacks all six staff permissions, and the console is refused the two player-only
        // commands crimes and zone add.
        run("Alice /witness record Bob --full", "Alice /witness pardon Bob 0001", "Alice /witness clearall Bob",
                "Alice /witness zone add place", "Alice /witness reload", "Alice /witness debug", "/witness crimes",
                "/witness zone add place");

        assertEquals(6, server.output.stream().filter("[Alice] Vous n'avez pas la permission."::equals).count());
        assertEquals(2, server.output.stream().filter("[CONSOLE] Cette commande est reservee aux joueurs."::equals).count());
        Player alice = server.player("Alice");
        // Completion matches prefixes regardless of case ("b" gives Bob), and --full is offered
        // only to the console here.
        assertEquals(List.of("record", "report", "reload"), server.tab(alice, "/witness re"));
        assertEquals(List.of("Bob"), server.tab(alice, "/witness clearall b"));
        assertEquals(List.of(), server.tab(alice, "/witness record Bob "));
        assertEquals(List.of("--full"), server.tab(server.console, "/witness record Bob "));
    }

    @Test
    void recordsZonesAndReportNumbersOutliveRestartAndExpiredCrimesAreLeftOut() throws IOException {
        start();
        run("join Judge 0 64 5 op", "Judge /witness zone add place", "tp Judge 0 64 8", "ignite Bob 6 64 0");
        server.stop();
        server = new StandInServer(folder);
        run("join Alice 0 64 0", "join Bob 5 64 0", "join Carl 10 64 0", "kill Bob Carl");

        // Only the arson was stored, and the new murder continues the numbering at 0002.
        assertPrinted("[Witness] Witness enabled with 1 stored crime reports.");
        assertCrimes("0001 Bob ARSON MODERATE Alice Carl Judge", "0002 Bob PLAYER_MURDER GRAVE Alice Carl");
        server.look(0, 64, 5);
        assertPrinted("look 0 64 5: OAK_SIGN [CRIME #0002 | Meurtre de jou | Bob | GRAVE]");

        // With the server stopped, the murder's created_at is set to 0, so the next start treats
        // it as expired and counts only the arson.
        server.stop();
        set("records.yml", "crimes.0002.created_at", 0L);
        server = new StandInServer(folder);
        run("/witness record Bob");
        assertPrinted("[CONSOLE] Casier de Bob : 1 crime(s) actif(s)");
        assertTrue(printedAny("[CONSOLE] - Incendie volontaire x1, dernier le "));
    }

    @Test
    void apiRegistersCountsAndPardonsCrimes() {
        start();
        WitnessAPI api = WitnessPlugin.getInstance().getApi();
        UUID bob = server.player("Bob").getUniqueId();
        CrimeRecord crime = api.registerCrime(bob, server.player("Carl").getUniqueId(), CrimeType.KO_ASSAULT, null);

        // Of the three players only Alice and Carl count, since Bob is the criminal.
        assertEquals(2, api.getWitnessCount(crime.getReportId()));
        assertTrue(api.hasCrime(bob, CrimeSeverity.MODERATE));
        assertFalse(api.hasCrime(bob, CrimeSeverity.GRAVE));
        assertEquals(List.of(crime), api.getCriminalRecord(bob).getCrimes());
        // Only the criminal's id can pardon, so Carl's id is refused.
        assertFalse(api.pardonCrime(server.player("Carl").getUniqueId(), crime.getReportId()));
        assertTrue(api.pardonCrime(bob, crime.getReportId()));
        assertEquals(List.of(), api.getActiveCrimes(bob));
        run("quit Bob");
        // A criminal who is offline gives null.
        assertNull(api.registerCrime(bob, null, CrimeType.ARSON, null));
    }

    @Test
    void knockedOutPlayersAreNoWitnessesAndTheirMurderIsAggravated() throws IOException {
        start("ReanimateMC");
        set("crime-types.yml", "crime-types.player_murder.severity", "MODERATE");
        // Murder is lowered to MODERATE and Alice and Carl are knocked out, so Dan alone
        // witnesses, and killing the knocked-out Carl raises the crime back to GRAVE.
        run("/witness reload", "join Dan 8 64 0", "ko Alice", "ko Carl", "kill Bob Carl");
        set("config.yml", "integration.reanimatemc.execution_aggravation", false);
        // With aggravation off, the same kill stays MODERATE.
        run("/witness reload", "kill Bob Carl");

        assertCrimes("0001 Bob PLAYER_MURDER GRAVE Dan", "0002 Bob PLAYER_MURDER MODERATE Dan");
    }

    @Test
    void reportBookOnSignPlacesBountyOnlyWhenBountyBoardIsEnabled() throws IOException {
        start("BountyBoard");
        run("kill Bob Carl", "block 1 64 1 OAK_SIGN", "click Alice 1 64 1");
        // While the integration is off, clicking the sign with the report book is refused.
        assertPrinted("[Alice] Le tableau des primes n'est pas disponible.");

        set("config.yml", "integration.bountyboard.enabled", true);
        // The creative click places a bounty and keeps the book, so the survival click places a
        // second one and uses the book up.
        run("/witness reload", "gamemode Alice creative", "click Alice 1 64 1", "gamemode Alice survival", "click Alice 1 64 1");
        Player alice = server.player("Alice");
        assertEquals(2, server.output.stream().filter("[Alice] Une prime a ete placee sur Bob."::equals).count());
        assertPrinted("[BountyBoard] Bounty #2 placed by Alice on Bob: 5 GOLD_INGOT");
        assertEquals(Material.AIR, alice.getInventory().getItemInMainHand().getType());
        assertEquals("Prime #2 : Bob", alice.getInventory().getItem(2).getItemMeta().getDisplayName());

        ItemStack ownBook = new ItemStack(Material.WRITTEN_BOOK);
        alice.getInventory().setItemInMainHand(ownBook);
        // A written book without a report id places nothing, so the count stays at 2.
        run("click Alice 1 64 1");
        assertEquals(2, ((BountyBoard) server.getPluginManager().getPlugin("BountyBoard")).getBounties().size());
    }

    @Test
    void graveCrimePlacesAutomaticBountyWithConfiguredReward() throws IOException {
        start("BountyBoard");
        set("config.yml", "integration.bountyboard.enabled", true);
        set("config.yml", "integration.bountyboard.auto_bounty_on_grave", true);
        set("config.yml", "integration.bountyboard.auto_bounty_reward_item", "DIAMOND");
        set("config.yml", "integration.bountyboard.auto_bounty_reward_amount", 3);
        // The MODERATE arson places no bounty; only the GRAVE murder does, with the configured 3
        // DIAMOND, for report 0002.
        run("/witness reload", "ignite Bob 6 64 0", "kill Bob Carl");

        List<BountyBoard.BountyEntry> bounties = ((BountyBoard) server.getPluginManager().getPlugin("BountyBoard")).getBounties();
        assertEquals(1, bounties.size());
        assertEquals(server.player("Bob").getUniqueId(), bounties.get(0).target());
        assertEquals("3 DIAMOND", bounties.get(0).rewards().get(0).getAmount() + " " + bounties.get(0).rewards().get(0).getType());
        assertPrinted("[Witness] Prepared BountyBoard bounty for report #0002 at world 10, 64, 0");
    }
}
