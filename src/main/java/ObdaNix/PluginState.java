/*
 * Holds static references shared across the plugin: the protocol manager, the plugin instance, the
 * logger, the configuration files and the tick-timing helpers. The protocol manager is fetched
 * when the class first loads, and the other fields stay null until they are set. getConfig() and
 * getRegistryConfig() both read from checkRegistry, so checkRegistry must be set before either is
 * called.
 */
package ObdaNix;

import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;

import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public class PluginState
{
    public static ProtocolManager protocolManager;
    public static Plugin plugin;
    public static String pluginName;
    public static YamlConfigFile languageConfig;
    public static Logger logger;
    public static YamlConfigFile checkRegistry;
    public static Thread serverThread;
    public static ClickCounter clickCounter;
    public static TpsTracker tpsTracker;
    
    public static FileConfiguration getConfig() {
        return PluginState.checkRegistry.getConfiguration();
    }
    
    public static FileConfiguration getRegistryConfig() {
        return PluginState.checkRegistry.getConfiguration();
    }
    
    static {
        PluginState.protocolManager = ProtocolLibrary.getProtocolManager();
    }
}
