// Stand-in for the BountyBoard plugin (another program, not to be had here): records and logs the bounties
// Witness places, and makes a board item for one.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class BountyBoard extends JavaPlugin {
    private final Api api = new Api();
    private final SignManager signManager = new SignManager();
    private final List<BountyEntry> bounties = new ArrayList<>();

    public Api getApi() {
        return api;
    }

    public SignManager getSignManager() {
        return signManager;
    }

    public List<BountyEntry> getBounties() {
        return List.copyOf(bounties);
    }

    public record BountyEntry(int id, UUID poster, UUID target, List<ItemStack> rewards) {
    }

    public class Api {
        public BountyEntry placeBounty(UUID poster, UUID target, List<ItemStack> rewards) {
            BountyEntry entry = new BountyEntry(bounties.size() + 1, poster, target, List.copyOf(rewards));
            bounties.add(entry);
            getLogger().info("Bounty #" + entry.id() + " placed by " + nameOf(poster) + " on " + nameOf(target) + ": "
                    + rewards.stream().map(item -> item.getAmount() + " " + item.getType()).collect(Collectors.joining(", ")));
            return entry;
        }
    }

    public class SignManager {
        public ItemStack createBoardItem(BountyEntry entry) {
            ItemStack item = new ItemStack(Material.PAPER);
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName("Prime #" + entry.id() + " : " + nameOf(entry.target()));
            item.setItemMeta(meta);
            return item;
        }
    }

    private static String nameOf(UUID uniqueId) {
        String name = Bukkit.getOfflinePlayer(uniqueId).getName();
        return name == null ? uniqueId.toString() : name;
    }
}
