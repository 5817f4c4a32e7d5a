/*
 * Acts as the Bukkit plugin entry point: it builds and wires every manager when the plugin is
 * enabled and saves crime records when it is disabled. Startup order matters: default resource
 * files are copied first, then crime types are read, then the managers are built. The crime
 * manager shares the single witness detector, and the API wraps the crime and record managers.
 * Stored records are loaded and integrations detected only after every manager exists. The command
 * and event listeners are registered last, each holding this plugin to reach the managers through
 * the getters.
 */
package fr.welsatec.witness;

import fr.welsatec.witness.api.DefaultWitnessAPI;
import fr.welsatec.witness.api.WitnessAPI;
import fr.welsatec.witness.commands.WitnessCommand;
import fr.welsatec.witness.integrations.IntegrationManager;
import fr.welsatec.witness.listeners.BlockBreakListener;
import fr.welsatec.witness.listeners.BlockIgniteListener;
import fr.welsatec.witness.listeners.EntityDamageListener;
import fr.welsatec.witness.listeners.InventoryOpenListener;
import fr.welsatec.witness.listeners.PlayerDeathListener;
import fr.welsatec.witness.listeners.ReportDepositListener;
import fr.welsatec.witness.managers.CrimeManager;
import fr.welsatec.witness.managers.RecordManager;
import fr.welsatec.witness.managers.ReportManager;
import fr.welsatec.witness.managers.WitnessDetector;
import fr.welsatec.witness.managers.ZoneManager;
import fr.welsatec.witness.storage.YamlStorage;
import fr.welsatec.witness.utils.MessageUtil;

import java.io.File;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public final class WitnessPlugin extends JavaPlugin {

    /**
     * Set at the start of onEnable and never cleared, so getInstance returns null before the
     * plugin is enabled.
     */
    private static WitnessPlugin instance;

    private MessageUtil messages;
    /**
     * Both crime-type fields are replaced by new objects on every loadCrimeTypes call. A caller
     * that kept an earlier getCrimeTypes result will not see a reload.
     */
    private File crimeTypesFile;
    private FileConfiguration crimeTypes;

    private IntegrationManager integrationManager;
    private RecordManager recordManager;
    private WitnessDetector witnessDetector;
    private ReportManager reportManager;
    private ZoneManager zoneManager;
    private CrimeManager crimeManager;
    private WitnessAPI api;

    public static WitnessPlugin getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        // Assigned before any manager is built, so their constructors can already reach the plugin
        // through getInstance.
        instance = this;
        saveDefaultConfig();
        // The defaults are copied only when absent, so files edited on disk are kept. They must be
        // copied before loadCrimeTypes so that crime-types.yml exists on a first run.
        saveResourceIfMissing("crime-types.yml");
        saveResourceIfMissing("crime-messages.yml");
        loadCrimeTypes();
        messages = new MessageUtil(this);
        integrationManager = new IntegrationManager(this);
        // Building the record manager does not read storage; its records are loaded further down,
        // once every other manager has been created.
        recordManager = new RecordManager(this, new YamlStorage(this));
        witnessDetector = new WitnessDetector(this);
        reportManager = new ReportManager(this);
        zoneManager = new ZoneManager(this);
        // Receives the same WitnessDetector instance that was created above, rather than a new
        // one.
        crimeManager = new CrimeManager(this, witnessDetector);
        api = new DefaultWitnessAPI(crimeManager, recordManager);
        recordManager.load();
        integrationManager.detect();
        registerCommand();
        registerListeners();
        // The count reflects records loaded from YAML storage a few lines earlier.
        getLogger().info("Witness enabled with " + recordManager.getAllCrimes().size() + " stored crime reports.");
    }

    @Override
    public void onDisable() {
        // Null when onEnable failed before the record manager was built, so nothing is saved in
        // that case.
        if (recordManager != null) {
            recordManager.save();
        }
    }

    /**
     * Rereads the config, crime types and messages, and reruns integration detection. Managers are
     * not rebuilt, records are not reread from storage, and the in-memory records are written out.
     */
    public void reloadPlugin() {
        reloadConfig();
        loadCrimeTypes();
        messages.reload();
        integrationManager.detect();
        recordManager.save();
    }

    public WitnessAPI getApi() {
        return api;
    }

    public MessageUtil getMessages() {
        return messages;
    }

    public FileConfiguration getCrimeTypes() {
        return crimeTypes;
    }

    public IntegrationManager getIntegrationManager() {
        return integrationManager;
    }

    public RecordManager getRecordManager() {
        return recordManager;
    }

    public ReportManager getReportManager() {
        return reportManager;
    }

    public ZoneManager getZoneManager() {
        return zoneManager;
    }

    public CrimeManager getCrimeManager() {
        return crimeManager;
    }

    private void registerCommand() {
        WitnessCommand commandHandler = new WitnessCommand(this);
        // getCommand returns null when plugin.yml declares no "witness" command, in which case the
        // command is silently left unregistered.
        PluginCommand command = getCommand("witness");
        if (command != null) {
            command.setExecutor(commandHandler);
            command.setTabCompleter(commandHandler);
        }
    }

    /**
     * Each listener is handed this plugin and registered with this plugin as its owner.
     */
    private void registerListeners() {
        getServer().getPluginManager().registerEvents(new PlayerDeathListener(this), this);
        getServer().getPluginManager().registerEvents(new EntityDamageListener(this), this);
        getServer().getPluginManager().registerEvents(new BlockIgniteListener(this), this);
        getServer().getPluginManager().registerEvents(new BlockBreakListener(this), this);
        getServer().getPluginManager().registerEvents(new InventoryOpenListener(this), this);
        getServer().getPluginManager().registerEvents(new ReportDepositListener(this), this);
    }

    private void loadCrimeTypes() {
        crimeTypesFile = new File(getDataFolder(), "crime-types.yml");
        // Bukkit returns an empty configuration rather than throwing when the file cannot be read.
        crimeTypes = YamlConfiguration.loadConfiguration(crimeTypesFile);
    }

    private void saveResourceIfMissing(String name) {
        File file = new File(getDataFolder(), name);
        if (!file.exists()) {
            // Passing false means an existing file would never be overwritten; the exists check
            // above also skips the copy entirely.
            saveResource(name, false);
        }
    }
}
