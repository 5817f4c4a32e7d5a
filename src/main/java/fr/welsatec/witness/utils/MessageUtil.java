/*
 * Sends players and the console messages from crime-messages.yml, filling {name} placeholders and
 * translating & colour codes. The file is read at construction and again on each reload, and send
 * uses the latest read.
 */
package fr.welsatec.witness.utils;

import fr.welsatec.witness.WitnessPlugin;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class MessageUtil {
    private final WitnessPlugin plugin;
    private FileConfiguration messages;

    public MessageUtil(WitnessPlugin plugin) {
        this.plugin = plugin;
        reload();
    }

    public void reload() {
        // A missing file loads as an empty configuration, so every message falls back to its own
        // key.
        messages = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "crime-messages.yml"));
    }

    public void send(CommandSender sender, String key) {
        send(sender, key, Map.of());
    }

    public void send(CommandSender sender, String key, Map<String, String> placeholders) {
        // A message is one line, or a list of lines such as the help
        String message = messages.get(key) instanceof List<?> lines
                ? lines.stream().map(String::valueOf).collect(Collectors.joining("\n"))
                : messages.getString(key, key);
        for (Map.Entry<String, String> placeholder : placeholders.entrySet()) {
            // For example, player=Alex turns "{player} fled" into "Alex fled".
            message = message.replace("{" + placeholder.getKey() + "}", placeholder.getValue());
        }
        // Colour codes are translated after substitution, so & codes inside placeholder values are
        // coloured too.
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
    }
}
