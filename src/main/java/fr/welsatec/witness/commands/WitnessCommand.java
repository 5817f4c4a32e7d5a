/*
 * Handles the witness command and its tab completion. onCommand lower-cases the first argument and
 * hands off to one handler per subcommand. Each handler checks a permission (witness.use,
 * witness.judge or witness.admin), validates its arguments, queries the plugin's record, zone or
 * integration manager, and replies through message keys filled from placeholder maps. Every
 * handler returns true, so Bukkit never prints the command's usage text, even for bad input.
 * Player names become UUIDs through resolveTarget, which tries online players, then known offline
 * players, then criminal names stored in crime records.
 */
package fr.welsatec.witness.commands;

import fr.welsatec.witness.WitnessPlugin;
import fr.welsatec.witness.api.models.CrimeRecord;
import fr.welsatec.witness.api.models.CrimeType;
import fr.welsatec.witness.api.models.WitnessInfo;
import fr.welsatec.witness.utils.LocationUtil;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class WitnessCommand implements CommandExecutor, TabCompleter {
    /**
     * Formatting an Instant needs a zone, so withZone supplies the server's default; without it
     * format would throw UnsupportedTemporalTypeException.
     */
    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneId.systemDefault());
    private final WitnessPlugin plugin;

    public WitnessCommand(WitnessPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            plugin.getMessages().send(sender, "help");
            return true;
        }

        // Locale.ROOT lower-casing lets "RECORD" or "Record" match; the switch expression yields
        // the handler's boolean.
        return switch (args[0].toLowerCase(Locale.ROOT)) {
            case "record" -> record(sender, args);
            case "crimes" -> crimes(sender);
            case "report" -> report(sender, args);
            case "pardon" -> pardon(sender, args);
            case "clearall" -> clearAll(sender, args);
            case "zone" -> zone(sender, args);
            case "reload" -> reload(sender);
            case "debug" -> debug(sender);
            // Unknown subcommands still yield true, so the reply comes from the messages file and
            // not from Bukkit's usage line.
            default -> {
                plugin.getMessages().send(sender, "unknown-command");
                yield true;
            }
        };
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length == 1) {
            return filter(List.of("record", "crimes", "report", "pardon", "clearall", "zone", "reload", "debug"), args[0]);
        }
        // Only online names are suggested, although resolveTarget also accepts offline players and
        // names found in records.
        if (args.length == 2 && List.of("record", "pardon", "clearall").contains(args[0].toLowerCase(Locale.ROOT))) {
            return filter(Bukkit.getOnlinePlayers().stream().map(Player::getName).toList(), args[1]);
        }
        if (args.length == 2 && "zone".equalsIgnoreCase(args[0])) {
            return filter(List.of("add"), args[1]);
        }
        // Suggested only to holders of witness.judge, matching the permission check that record
        // applies to --full.
        if (args.length == 3 && "record".equalsIgnoreCase(args[0]) && sender.hasPermission("witness.judge")) {
            return filter(List.of("--full"), args[2]);
        }
        return List.of();
    }

    private boolean record(CommandSender sender, String[] args) {
        if (!sender.hasPermission("witness.use")) {
            plugin.getMessages().send(sender, "no-permission");
            return true;
        }
        if (args.length < 2) {
            plugin.getMessages().send(sender, "unknown-command");
            return true;
        }

        // The flag is searched across every argument, so it may appear in any position.
        boolean full = List.of(args).contains("--full");
        if (full && !sender.hasPermission("witness.judge")) {
            plugin.getMessages().send(sender, "no-permission");
            return true;
        }

        Optional<Target> target = resolveTarget(args[1]);
        if (target.isEmpty()) {
            // Here the name is echoed as typed, while the found-but-empty case below uses the
            // resolved name.
            plugin.getMessages().send(sender, "record.missing", Map.of("player", args[1]));
            return true;
        }

        List<CrimeRecord> crimes = plugin.getRecordManager().getActiveCrimes(target.get().uuid());
        if (crimes.isEmpty()) {
            plugin.getMessages().send(sender, "record.missing", Map.of("player", target.get().name()));
            return true;
        }

        plugin.getMessages().send(sender, "record.header", Map.of("player", target.get().name(), "count", String.valueOf(crimes.size())));
        if (full) {
            for (CrimeRecord crime : crimes) {
                plugin.getMessages().send(sender, "record.full-line", fullPlaceholders(crime));
            }
        } else {
            // Summary mode prints one line per crime type in enum declaration order, since EnumMap
            // iterates that way; for example two CHEST_THEFT crimes at times 100 and 200 give
            // count 2 and last set to the formatted time 200.
            for (Map.Entry<CrimeType, List<CrimeRecord>> entry : groupByType(crimes).entrySet()) {
                // Picks the newest crime of the group; groups built by groupByType are never
                // empty, so max always finds one.
                CrimeRecord last = entry.getValue().stream().max(Comparator.comparingLong(CrimeRecord::getCreatedAt)).orElse(entry.getValue().get(0));
                plugin.getMessages().send(sender, "record.line", Map.of(
                        "crime_type", entry.getKey().getDisplayName(),
                        "count", String.valueOf(entry.getValue().size()),
                        "last", formatDate(last.getCreatedAt())
                ));
            }
        }

        // Reached only after results were shown; missing players and empty records return earlier
        // and notify nobody.
        maybeNotifyLookup(sender, target.get());
        return true;
    }

    private boolean crimes(CommandSender sender) {
        if (!(sender instanceof Player player)) {
            plugin.getMessages().send(sender, "player-only");
            return true;
        }
        if (!player.hasPermission("witness.use")) {
            plugin.getMessages().send(player, "no-permission");
            return true;
        }

        // Config default is 50 and the radius is clamped to at least 1, so a value of 0 or below
        // searches within 1 block.
        double radius = Math.max(1, plugin.getConfig().getDouble("witness.alert_radius", 50));
        List<CrimeRecord> crimes = plugin.getRecordManager().getRecentCrimesNear(player.getLocation(), radius);
        if (crimes.isEmpty()) {
            plugin.getMessages().send(player, "crimes.empty");
            return true;
        }
        for (CrimeRecord crime : crimes) {
            plugin.getMessages().send(player, "crimes.line", Map.of(
                    "report_id", crime.getReportId(),
                    "crime_type", crime.getCrimeType().getDisplayName(),
                    "criminal", crime.getCriminalName(),
                    "distance", String.valueOf(Math.round(crime.getRawLocation().distance(player.getLocation())))
            ));
        }
        return true;
    }

    private boolean report(CommandSender sender, String[] args) {
        if (!sender.hasPermission("witness.use")) {
            plugin.getMessages().send(sender, "no-permission");
            return true;
        }
        if (args.length < 2) {
            plugin.getMessages().send(sender, "report.missing");
            return true;
        }
        Optional<CrimeRecord> record = plugin.getRecordManager().findByReportId(args[1]);
        if (record.isEmpty()) {
            plugin.getMessages().send(sender, "report.missing");
            return true;
        }

        // Judges get victim, witnesses and location; everyone else gets the public view, which
        // carries the status instead.
        if (sender.hasPermission("witness.judge")) {
            plugin.getMessages().send(sender, "report.full", fullPlaceholders(record.get()));
        } else {
            plugin.getMessages().send(sender, "report.public", publicPlaceholders(record.get()));
        }
        return true;
    }

    private boolean pardon(CommandSender sender, String[] args) {
        if (!sender.hasPermission("witness.admin")) {
            plugin.getMessages().send(sender, "no-permission");
            return true;
        }
        // Needs both a player name and a report ID.
        if (args.length < 3) {
            plugin.getMessages().send(sender, "pardon.missing");
            return true;
        }

        Optional<Target> target = resolveTarget(args[1]);
        // The same message covers an unknown player and a pardon the record manager refuses.
        if (target.isEmpty() || !plugin.getRecordManager().pardonCrime(target.get().uuid(), args[2])) {
            plugin.getMessages().send(sender, "pardon.missing");
            return true;
        }

        // Only the displayed ID has '#' removed, so "#abc" shows as "abc"; pardonCrime received
        // args[2] unchanged.
        plugin.getMessages().send(sender, "pardon.success", Map.of(
                "report_id", args[2].replace("#", ""),
                "player", target.get().name()
        ));
        return true;
    }

    private boolean clearAll(CommandSender sender, String[] args) {
        if (!sender.hasPermission("witness.admin")) {
            plugin.getMessages().send(sender, "no-permission");
            return true;
        }
        if (args.length < 2) {
            // Reuses the pardon message key when the player name is absent.
            plugin.getMessages().send(sender, "pardon.missing");
            return true;
        }

        Optional<Target> target = resolveTarget(args[1]);
        if (target.isEmpty()) {
            plugin.getMessages().send(sender, "record.missing", Map.of("player", args[1]));
            return true;
        }

        plugin.getRecordManager().clearAll(target.get().uuid());
        plugin.getMessages().send(sender, "pardon.clearall", Map.of("player", target.get().name()));
        return true;
    }

    private boolean zone(CommandSender sender, String[] args) {
        if (!(sender instanceof Player player)) {
            plugin.getMessages().send(sender, "player-only");
            return true;
        }
        if (!player.hasPermission("witness.admin")) {
            plugin.getMessages().send(player, "no-permission");
            return true;
        }
        if (args.length < 3 || !"add".equalsIgnoreCase(args[1])) {
            plugin.getMessages().send(player, "zone.usage");
            return true;
        }

        // Stored at the block's location, i.e. whole-number coordinates, while the reply below
        // formats the player's exact position.
        plugin.getZoneManager().addZone(args[2], player.getLocation().getBlock().getLocation());
        plugin.getMessages().send(player, "zone.added", Map.of("name", args[2], "location", LocationUtil.format(player.getLocation())));
        return true;
    }

    private boolean reload(CommandSender sender) {
        if (!sender.hasPermission("witness.admin")) {
            plugin.getMessages().send(sender, "no-permission");
            return true;
        }
        // Reload runs before the confirmation, so the "reload" text comes from the freshly loaded
        // messages if they were reloaded.
        plugin.reloadPlugin();
        plugin.getMessages().send(sender, "reload");
        return true;
    }

    private boolean debug(CommandSender sender) {
        if (!sender.hasPermission("witness.admin")) {
            plugin.getMessages().send(sender, "no-permission");
            return true;
        }
        int total = plugin.getRecordManager().getAllCrimes().size();
        // Counts what getActiveCrimes returns when passed null instead of a player UUID.
        int active = plugin.getRecordManager().getActiveCrimes(null).size();
        // The zone count comes from the record manager, not from the zone manager that zone()
        // writes to.
        int zones = plugin.getRecordManager().getZones().size();
        // Integration states go only to the server log; the sender sees just the three counts.
        plugin.getLogger().info("Witness diagnostics: crimes=" + total
                + ", active=" + active
                + ", zones=" + zones
                + ", reanimatemc=" + plugin.getIntegrationManager().isReanimateEnabled()
                + ", bountyboard=" + plugin.getIntegrationManager().isBountyBoardEnabled()
                + ", reputation=" + plugin.getIntegrationManager().isReputationEnabled()
                + ", tribunal=" + plugin.getIntegrationManager().isTribunalEnabled());
        plugin.getMessages().send(sender, "debug.header");
        plugin.getMessages().send(sender, "debug.line", Map.of("crimes", String.valueOf(total), "active", String.valueOf(active), "zones", String.valueOf(zones)));
        return true;
    }

    /**
     * Lookup order matters: an online match wins, then the first known offline player with the
     * same name ignoring case, then the first stored crime whose criminal name matches. If none
     * match, the Optional is empty.
     */
    private Optional<Target> resolveTarget(String name) {
        Player online = Bukkit.getPlayerExact(name);
        if (online != null) {
            return Optional.of(new Target(online.getUniqueId(), online.getName()));
        }
        // Linear scan over every offline player the server knows; entries with no name are
        // skipped.
        for (OfflinePlayer offlinePlayer : Bukkit.getOfflinePlayers()) {
            if (offlinePlayer.getName() != null && offlinePlayer.getName().equalsIgnoreCase(name)) {
                return Optional.of(new Target(offlinePlayer.getUniqueId(), offlinePlayer.getName()));
            }
        }
        // Lets records be found for names the server no longer knows, using the UUID stored in the
        // crime.
        return plugin.getRecordManager().getAllCrimes().stream()
                .filter(crime -> crime.getCriminalName().equalsIgnoreCase(name))
                .findFirst()
                .map(crime -> new Target(crime.getCriminal(), crime.getCriminalName()));
    }

    /**
     * Keeps each crime's original order within its type's list; the map has only keys for types
     * that occur.
     */
    private Map<CrimeType, List<CrimeRecord>> groupByType(List<CrimeRecord> crimes) {
        Map<CrimeType, List<CrimeRecord>> grouped = new EnumMap<>(CrimeType.class);
        for (CrimeRecord crime : crimes) {
            grouped.computeIfAbsent(crime.getCrimeType(), ignored -> new ArrayList<>()).add(crime);
        }
        return grouped;
    }

    /**
     * Omits victim, witnesses and location; Map.of rejects null values, so each getter here must
     * return non-null or building the map throws NullPointerException.
     */
    private Map<String, String> publicPlaceholders(CrimeRecord crime) {
        return Map.of(
                "report_id", crime.getReportId(),
                "crime_type", crime.getCrimeType().getDisplayName(),
                "severity", crime.getSeverity().name(),
                "criminal", crime.getCriminalName(),
                "status", crime.getStatus()
        );
    }

    /**
     * Seven entries, within Map.of's limit of ten; witness names are joined in list order, e.g.
     * "Ann, Bob".
     */
    private Map<String, String> fullPlaceholders(CrimeRecord crime) {
        return Map.of(
                "report_id", crime.getReportId(),
                "crime_type", crime.getCrimeType().getDisplayName(),
                "severity", crime.getSeverity().name(),
                "criminal", crime.getCriminalName(),
                "victim", crime.getVictimName(),
                "witnesses", crime.getWitnesses().stream().map(WitnessInfo::getName).collect(Collectors.joining(", ")),
                "location", LocationUtil.format(crime.getRawLocation())
        );
    }

    /**
     * Off unless witness.notify_record_lookup is true; only an online target who is not the viewer
     * is told who looked.
     */
    private void maybeNotifyLookup(CommandSender sender, Target target) {
        if (!plugin.getConfig().getBoolean("witness.notify_record_lookup", false)) {
            return;
        }
        Player targetPlayer = Bukkit.getPlayer(target.uuid());
        // A console sender never equals a Player, so looking up from the console still notifies
        // the target.
        if (targetPlayer != null && !targetPlayer.equals(sender)) {
            plugin.getMessages().send(targetPlayer, "record.lookup-notice", Map.of("viewer", sender.getName()));
        }
    }

    /**
     * Epoch milliseconds in, "yyyy-MM-dd HH:mm" out in the server's zone.
     */
    private String formatDate(long timestamp) {
        return DATE_FORMAT.format(Instant.ofEpochMilli(timestamp));
    }

    /**
     * Case-insensitive prefix match that keeps each candidate's original casing and order; an
     * empty prefix keeps every candidate.
     */
    private List<String> filter(List<String> candidates, String prefix) {
        String lower = prefix.toLowerCase(Locale.ROOT);
        List<String> result = new ArrayList<>();
        for (String candidate : candidates) {
            if (candidate.toLowerCase(Locale.ROOT).startsWith(lower)) {
                result.add(candidate);
            }
        }
        return result;
    }

    /**
     * Pairs the resolved UUID with the display name used in replies.
     */
    private record Target(UUID uuid, String name) {
    }
}
