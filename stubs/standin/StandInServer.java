// Stand-in for a Minecraft server (not to be had here): loads the plugin named by plugin.yml, passes it players'
// actions and commands read one a line, and prints what players and the console are sent.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer extends Server {
    public final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            send("CONSOLE", message);
        }

        public boolean hasPermission(String permission) {
            return true;
        }

        public String getName() {
            return "CONSOLE";
        }
    };
    private final World world = getWorld("world");

    /** Starts a server in that folder: the named stand-in plugins (ReanimateMC, BountyBoard) first, then plugin.yml's. */
    public StandInServer(File folder, String... standIns) {
        super(folder);
        for (String name : standIns) {
            JavaPlugin standIn = switch (name) {
                case "ReanimateMC" -> new ReanimateMC();
                case "BountyBoard" -> new BountyBoard();
                default -> throw new IllegalArgumentException("No stand-in plugin named " + name);
            };
            enable(standIn, name, Map.of());
        }
        loadPluginYml();
    }

    @SuppressWarnings("unchecked")
    private void loadPluginYml() {
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            Map<String, Object> description = new Yaml().load(in);
            Map<String, Map<String, Object>> permissions = (Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of());
            permissions.forEach((permission, value) -> registerPermission(permission, String.valueOf(value.getOrDefault("default", "op"))));
            JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
            enable(plugin, (String) description.get("name"), (Map<String, ?>) description.getOrDefault("commands", Map.of()));
        } catch (IOException | ReflectiveOperationException exception) {
            throw new IllegalStateException("Cannot load the plugin of plugin.yml", exception);
        }
    }

    private void enable(JavaPlugin plugin, String name, Map<String, ?> commands) {
        plugin.init(this, name, commands);
        getPluginManager().addPlugin(plugin);
        getPluginManager().enablePlugin(plugin);
    }

    /** Disables the plugins, the last loaded first. */
    public void stop() {
        List<Plugin> plugins = new ArrayList<>(Arrays.asList(getPluginManager().getPlugins()));
        java.util.Collections.reverse(plugins);
        plugins.forEach(getPluginManager()::disablePlugin);
    }

    public Player join(String name, double x, double y, double z, boolean op) {
        UUID uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        // Unlike a real server, no PlayerJoinEvent is fired here, and quitting fires no
        // PlayerQuitEvent; a name that joins again gets back the same player object.
        Player player = players.computeIfAbsent(uniqueId, id -> new Player(this, id, name, at(x, y, z)));
        player.teleport(at(x, y, z));
        player.setOnline(true);
        player.setOp(op);
        return player;
    }

    public Player player(String name) {
        Player player = getPlayerExact(name);
        if (player == null) {
            throw new IllegalArgumentException("No player online named " + name);
        }
        return player;
    }

    public Block block(int x, int y, int z, Material type) {
        Block block = world.getBlockAt(x, y, z);
        block.setType(type);
        return block;
    }

    public void kill(Player killer, Player victim) {
        // Unlike a real server, death brings no drops, death screen or respawn: the killer is set
        // only while PlayerDeathEvent runs, and the victim is back at 20 health at once.
        victim.setHealth(0.0);
        victim.setKiller(killer);
        call(new PlayerDeathEvent(victim));
        victim.setKiller(null);
        victim.setHealth(20.0);
    }

    /** A hit, or an arrow shot by the attacker; the damage is applied unless cancelled, and may kill. */
    public void hit(Player attacker, Player victim, double damage, boolean arrow) {
        Entity damager = arrow ? new Projectile(attacker, attacker.getEyeLocation()) : attacker;
        if (!call(new EntityDamageByEntityEvent(damager, victim, damage))) {
            // The damage is taken in full, without the armor and other reductions a real server
            // applies.
            victim.setHealth(Math.max(0.0, victim.getHealth() - damage));
            if (victim.getHealth() <= 0.0) {
                kill(attacker, victim);
            }
        }
    }

    public void ignite(Player player, int x, int y, int z) {
        Block block = world.getBlockAt(x, y, z);
        if (!call(new BlockIgniteEvent(block, BlockIgniteEvent.IgniteCause.FLINT_AND_STEEL, player))) {
            block.setType(Material.FIRE);
        }
    }

    public void breakBlock(Player player, int x, int y, int z) {
        Block block = world.getBlockAt(x, y, z);
        if (!call(new BlockBreakEvent(block, player))) {
            // The block simply turns to air; unlike a real server, nothing drops.
            block.setType(Material.AIR);
        }
    }

    public void open(Player player, int x, int y, int z) {
        if (!(world.getBlockAt(x, y, z).getState() instanceof Chest chest)) {
            throw new IllegalArgumentException("No chest at " + x + " " + y + " " + z);
        }
        // Only the event is fired: its result is ignored and no inventory view is opened, unlike a
        // real server.
        call(new InventoryOpenEvent(player, chest.getInventory()));
    }

    public void click(Player player, int x, int y, int z) {
        // This fires one main-hand right-click with no item; a real server can fire the event
        // again for the off hand.
        call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, world.getBlockAt(x, y, z), EquipmentSlot.HAND));
    }

    public void knockOut(Player player) {
        if (!(getPluginManager().getPlugin("ReanimateMC") instanceof ReanimateMC reanimate)) {
            throw new IllegalStateException("ReanimateMC is not loaded");
        }
        reanimate.getKoManager().knockOut(player);
    }

    /** A command line such as "/witness record Bob", typed by a player or the console. */
    public void command(CommandSender sender, String line) {
        String[] words = line.trim().substring(1).split("\\s+");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    public List<String> tab(CommandSender sender, String line) {
        String[] words = line.stripLeading().substring(1).split(" ", -1);
        PluginCommand command = getPluginCommand(words[0]);
        List<String> completions = command == null ? List.of() : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        print("tab: " + String.join(", ", completions));
        return completions;
    }

    public void printInventory(Player player) {
        for (int slot = 0; slot < player.getInventory().getSize(); slot++) {
            ItemStack item = player.getInventory().getItem(slot);
            if (item == null) {
                continue;
            }
            ItemMeta meta = item.getItemMeta();
            String text = "inv " + player.getName() + " " + slot + ": " + item.getType() + " x" + item.getAmount();
            if (meta.getDisplayName() != null) {
                text += " \"" + meta.getDisplayName() + "\"";
            }
            if (meta instanceof BookMeta book) {
                text += " \"" + book.getTitle() + "\" " + String.join(" | ", book.getPages()).replace("\n", " / ");
            }
            print(ChatColor.stripColor(text));
        }
    }

    public void look(int x, int y, int z) {
        Block block = world.getBlockAt(x, y, z);
        String text = "look " + x + " " + y + " " + z + ": " + block.getType();
        if (block.getState() instanceof Sign sign) {
            text += " [" + String.join(" | ", sign.getLine(0), sign.getLine(1), sign.getLine(2), sign.getLine(3)) + "]";
        }
        print(ChatColor.stripColor(text));
    }

    /** One input line; a line that cannot be carried out prints why, and the server goes on. */
    public void handle(String line) {
        String[] w = line.trim().split("\\s+");
        try {
            switch (w[0]) {
                case "", "#" -> { }
                case "join" -> join(w[1], num(w[2]), num(w[3]), num(w[4]), w.length > 5 && w[5].equals("op"));
                case "perm" -> player(w[1]).addPermission(w[2]);
                case "quit" -> player(w[1]).setOnline(false);
                case "tp" -> player(w[1]).teleport(at(num(w[2]), num(w[3]), num(w[4])));
                case "gamemode" -> player(w[1]).setGameMode(GameMode.valueOf(w[2].toUpperCase(Locale.ROOT)));
                case "block" -> block(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), material(w[4]));
                case "kill" -> kill(player(w[1]), player(w[2]));
                case "hit" -> hit(player(w[1]), player(w[2]), num(w[3]), w.length > 4 && w[4].equals("arrow"));
                case "ignite" -> ignite(player(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
                case "break" -> breakBlock(player(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
                case "open" -> open(player(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
                case "click" -> click(player(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
                case "ko" -> knockOut(player(w[1]));
                case "tab" -> tab(player(w[1]), line.substring(line.indexOf('/')));
                case "inv" -> printInventory(player(w[1]));
                case "look" -> look(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
                default -> {
                    if (w[0].startsWith("/")) {
                        command(console, line);
                    } else if (w.length > 1 && w[1].startsWith("/")) {
                        command(player(w[0]), line.trim().substring(w[0].length()));
                    } else {
                        throw new IllegalArgumentException("Unknown input line");
                    }
                }
            }
        } catch (RuntimeException exception) {
            print("error: " + line.trim() + ": " + exception);
        }
    }

    private boolean call(Event event) {
        getPluginManager().callEvent(event);
        return event instanceof Cancellable cancellable && cancellable.isCancelled();
    }

    private Location at(double x, double y, double z) {
        return new Location(world, x, y, z);
    }

    private static double num(String value) {
        return Double.parseDouble(value);
    }

    private static Material material(String name) {
        Material material = Material.matchMaterial(name);
        if (material == null) {
            throw new IllegalArgumentException("Unknown material " + name);
        }
        return material;
    }

    /** Arguments: the stand-in plugins to load. Reads input lines until the end, then stops. */
    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(new File("run"), args);
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            server.handle(line);
        }
        server.stop();
    }
}
