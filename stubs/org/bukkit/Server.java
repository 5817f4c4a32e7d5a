// Stand-in for the Bukkit API (not served by any registry here): the server's state, one world "world".
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class Server {
    /** Every line printed, in order, for whoever reads the run. */
    public final List<String> output = new ArrayList<>();
    protected final Map<UUID, Player> players = new LinkedHashMap<>();
    protected final Map<String, PluginCommand> commands = new HashMap<>();
    protected final Map<String, String> permissionDefaults = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final World world = new World(this, "world");
    private final File folder;

    public Server(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    public void print(String line) {
        output.add(line);
        System.out.println(line);
    }

    /** What a player or the console is sent: "[NAME] text" a line, colour codes removed. */
    public void send(String name, String message) {
        for (String line : message.split("\n")) {
            print("[" + name + "] " + ChatColor.stripColor(line));
        }
    }

    public File getWorldContainer() {
        return folder;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values().stream().filter(Player::isOnline).toList();
    }

    public Player getPlayer(UUID uniqueId) {
        Player player = players.get(uniqueId);
        return player != null && player.isOnline() ? player : null;
    }

    public Player getPlayerExact(String name) {
        return getOnlinePlayers().stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public OfflinePlayer getOfflinePlayer(UUID uniqueId) {
        Player known = players.get(uniqueId);
        return known != null ? known : new OfflinePlayer() {
            public String getName() {
                return null;
            }

            public UUID getUniqueId() {
                return uniqueId;
            }
        };
    }

    public OfflinePlayer[] getOfflinePlayers() {
        return players.values().toArray(new OfflinePlayer[0]);
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public void registerCommand(PluginCommand command) {
        commands.put(command.getName().toLowerCase(), command);
    }

    public void registerPermission(String permission, String defaultValue) {
        permissionDefaults.put(permission, defaultValue);
    }

    /** The default a permission has for players not granted it: "true", "false", "op" (the default) or "not op". */
    public String getPermissionDefault(String permission) {
        return permissionDefaults.getOrDefault(permission, "op");
    }
}
