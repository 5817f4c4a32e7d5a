// Stand-in for the Bukkit API (not served by any registry here).
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.inventory.PlayerInventory;

/**
 * A concrete class here, where Bukkit declares HumanEntity as an interface.
 */
public class HumanEntity extends Entity {
    private final PlayerInventory inventory = new PlayerInventory();
    private GameMode gameMode = GameMode.SURVIVAL;

    public HumanEntity(UUID uniqueId, String name, Location location) {
        super(uniqueId, name, location);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }
}
