// Stand-in for the Bukkit API (not served by any registry here): what a player is sent is printed as "[NAME] text".
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.projectiles.ProjectileSource;

public class Player extends HumanEntity implements CommandSender, OfflinePlayer, ProjectileSource {
    private static final double EYE_HEIGHT = 1.62;
    private final Server server;
    private final Set<String> permissions = new HashSet<>();
    private boolean op;
    private boolean online = true;
    private double health = 20.0;
    private Player killer;

    public Player(Server server, UUID uniqueId, String name, Location location) {
        super(uniqueId, name, location);
        this.server = server;
    }

    @Override
    public void sendMessage(String message) {
        server.send(getName(), message);
    }

    /** Explicit grants first, else the permission's default from plugin.yml. */
    @Override
    public boolean hasPermission(String permission) {
        if (permissions.contains(permission)) {
            return true;
        }
        return switch (server.getPermissionDefault(permission)) {
            case "true" -> true;
            case "false" -> false;
            case "not op" -> !op;
            default -> op;
        };
    }

    public void addPermission(String permission) {
        permissions.add(permission);
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    /**
     * Prints the sound name only, ignoring place, volume and pitch, unlike Bukkit, which plays it
     * on the client.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.send(getName(), "sound " + sound);
    }

    /**
     * A fixed standing eye height here; Bukkit's changes with pose, such as sneaking.
     */
    public Location getEyeLocation() {
        return getLocation().add(0, EYE_HEIGHT, 0);
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        this.health = health;
    }

    public Player getKiller() {
        return killer;
    }

    public void setKiller(Player killer) {
        this.killer = killer;
    }

    public void updateInventory() {
    }
}
