/*
 * Bukkit plugin entry point that sets up shared anticheat state, configuration, the command
 * executor and event listeners on enable, then turns joining players away for a short startup
 * window. onEnable fills the static PluginState fields first, so they are already set when the
 * trackers, config files and listeners are created. A delayed sync task later sets joinAllowed,
 * which onJoin checks to kick early arrivals, and onDisable kicks everyone online before logging
 * shutdown.
 */
package calvivel.uwuac;

import ObdaNix.LagbackListener;
import ObdaNix.AlertMessages;
import ObdaNix.PlayerAlertListener;
import ObdaNix.AntiCheatCommand;
import ObdaNix.YamlConfigFile;
import ObdaNix.ClickCounter;
import ObdaNix.TpsTracker;
import ObdaNix.PluginState;
import ObdaNix.ProtectionListener;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Main extends JavaPlugin implements Listener {
    public static boolean protectionActive = true;
    public static Main instance;
    public final Logger logger = this.getLogger();
    /**
     * Gate read by onJoin: set false in onEnable and true only by the delayed task scheduled
     * there.
     */
    public static boolean joinAllowed;
    private final String pluginName = this.getDescription().getName();
    /**
     * Filled in the constructor from the first key of the plugin description's command map.
     */
    private final String commandName;
    public ProtectionListener protectionListener;

    private void loadConfigs() {
        // With copyDefaults on, keys in the bundled default config that the loaded config lacks
        // are taken from the defaults.
        this.getConfig().options().copyDefaults(true);

        saveDefaultConfig();
        
        // Loading YML files
        PluginState.languageConfig = new YamlConfigFile("language.yml");
        PluginState.languageConfig.setup();
        PluginState.checkRegistry = new YamlConfigFile("config.yml");
        PluginState.checkRegistry.setup();
    }

    @Override
    public void onEnable() {
        instance = this;
        // Reset on every enable, so a reload also blocks joins until the delayed task runs again.
        Main.joinAllowed = false;

        // Must come before the two calls below, which use the tracker and counter created here.
        this.initPluginState();
        PluginState.tpsTracker.start();
        PluginState.clickCounter.init();
        PluginState.plugin.getServer().getPluginManager().registerEvents(new PlayerAlertListener(), PluginState.plugin);
        this.loadConfigs();
        this.protectionListener = new ProtectionListener();
        this.getServer().getPluginCommand(commandName).setExecutor(new AntiCheatCommand());
        this.getCommand(commandName).setExecutor(new AntiCheatCommand());

        // Listeners
        Bukkit.getPluginManager().registerEvents(new LagbackListener(), this);
        Bukkit.getPluginManager().registerEvents(this, this);
        logger.info("UwU Anticheat Enabled!");
        logger.info("Players will be able to join the server in 5 seconds.");
        BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
        // Allow joins again after 100 ticks
        scheduler.scheduleSyncDelayedTask(this, new Runnable() {
            public void run() {
                Main.joinAllowed = true;
                logger.info("Player is now able to join the server.");
            }
        }, 5 * 20L);
    }

    private void initPluginState() {
        PluginState.plugin = this;
        PluginState.logger = this.logger;
        // Captures the thread that runs onEnable, which Bukkit calls on the main server thread.
        PluginState.serverThread = Thread.currentThread();
        PluginState.tpsTracker = new TpsTracker();
        PluginState.clickCounter = new ClickCounter();
        PluginState.pluginName = pluginName;
    }

    @Override
    public void onDisable() {
        for (Player p : Bukkit.getOnlinePlayers()) {
            p.kickPlayer(AlertMessages.Color("&6 UwU Anticheat&8 >> &cServer stopped or restarting."));
        }
        logger.info("UwU Anticheat Disabled!");
    }

    public Main() {
        // Throws if the description declares no commands, since index 0 would not exist.
        this.commandName = this.getDescription().getCommands().keySet().toArray()[0].toString();
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        // Only joins that happen before the startup delay ends are kicked; afterwards this handler
        // does nothing.
        if (!Main.joinAllowed) {
            event.getPlayer().kickPlayer(AlertMessages.Color
                ("&6 UwU Anticheat&8 >> &cAnticheat is loading kicked all player to avoid issue."));
        }
    }
}
