/*
 * Bridges crime records to another plugin's bounty system through reflection. Both public entry
 * points first check that the plugin is enabled. placeBounty then looks up getApi and calls
 * placeBounty(poster, criminal, rewards) with one configured reward stack. A manual bounty is
 * posted under the reporting player's UUID and also gives them a board item built from the
 * returned entry. An automatic bounty is posted under a fixed system UUID and is only logged.
 * Reflective lookup or invocation failures are logged as warnings and turn into a null result.
 */
package fr.welsatec.witness.integrations;

import fr.welsatec.witness.WitnessPlugin;
import fr.welsatec.witness.api.models.CrimeRecord;
import fr.welsatec.witness.utils.LocationUtil;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class BountyBoardIntegration {
    /**
     * Fixed poster id for automatic bounties: a name-based UUID of the same bytes, so it is
     * identical on every start.
     */
    private static final UUID WITNESS_SYSTEM_UUID = UUID.nameUUIDFromBytes("Witness".getBytes(StandardCharsets.UTF_8));
    private final WitnessPlugin witnessPlugin;
    private final Plugin plugin;

    public BountyBoardIntegration(WitnessPlugin witnessPlugin, Plugin plugin) {
        this.witnessPlugin = witnessPlugin;
        this.plugin = plugin;
    }

    public boolean isAvailable() {
        return plugin != null && plugin.isEnabled();
    }

    /**
     * Returns true once the bounty is placed, even if no board item could be made; returns false
     * if the plugin is unavailable or placement gave null.
     */
    public boolean createManualBounty(Player reporter, CrimeRecord record) {
        if (!isAvailable()) {
            return false;
        }
        Object bountyEntry = placeBounty(reporter.getUniqueId(), record);
        if (bountyEntry == null) {
            return false;
        }
        ItemStack boardItem = createBoardItem(bountyEntry);
        if (boardItem != null) {
            // addItem returns the stacks that did not fit, and each one is dropped at the player's
            // location so the board item is not lost on a full inventory.
            reporter.getInventory().addItem(boardItem).values().forEach(leftover ->
                    reporter.getWorld().dropItemNaturally(reporter.getLocation(), leftover));
        }
        return true;
    }

    public void createAutomaticBounty(CrimeRecord record) {
        if (!isAvailable()) {
            return;
        }
        Object bountyEntry = placeBounty(WITNESS_SYSTEM_UUID, record);
        if (bountyEntry != null) {
            witnessPlugin.getLogger().info("Prepared BountyBoard bounty for report #" + record.getReportId()
                    + " at " + LocationUtil.format(record.getRawLocation()));
        }
    }

    private Object placeBounty(UUID poster, CrimeRecord record) {
        try {
            Object api = plugin.getClass().getMethod("getApi").invoke(plugin);
            Method placeBounty = api.getClass().getMethod("placeBounty", UUID.class, UUID.class, List.class);
            // The reward list always holds exactly one stack, built by createReward on each call.
            return placeBounty.invoke(api, poster, record.getCriminal(), List.of(createReward()));
        } catch (ReflectiveOperationException exception) {
            witnessPlugin.getLogger().warning("BountyBoard integration failed: " + exception.getMessage());
            return null;
        }
    }

    private ItemStack createBoardItem(Object bountyEntry) {
        try {
            Object signManager = plugin.getClass().getMethod("getSignManager").invoke(plugin);
            // getMethod matches parameter types exactly, so the lookup uses the entry's runtime
            // class and finds only a method declared with that class.
            Method createBoardItem = signManager.getClass().getMethod("createBoardItem", bountyEntry.getClass());
            Object result = createBoardItem.invoke(signManager, bountyEntry);
            // A result that is not an ItemStack, including null, yields null, which
            // createManualBounty treats as no item to give.
            return result instanceof ItemStack itemStack ? itemStack : null;
        } catch (ReflectiveOperationException exception) {
            witnessPlugin.getLogger().warning("Unable to create BountyBoard sign item: " + exception.getMessage());
            return null;
        }
    }

    private ItemStack createReward() {
        String materialName = witnessPlugin.getConfig().getString("integration.bountyboard.auto_bounty_reward_item", "GOLD_INGOT");
        Material material = Material.matchMaterial(materialName);
        // The amount is clamped to at least 1: a configured 0 or -3 becomes 1, and when the key is
        // absent the default is 5.
        int amount = Math.max(1, witnessPlugin.getConfig().getInt("integration.bountyboard.auto_bounty_reward_amount", 5));
        // An unrecognised material name makes matchMaterial return null, which falls back to gold
        // ingot.
        return new ItemStack(material == null ? Material.GOLD_INGOT : material, amount);
    }
}
