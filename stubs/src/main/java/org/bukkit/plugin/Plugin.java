// Stand-in for Bukkit's Plugin: only the members the plugin and the host call.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;

public interface Plugin {
    Server getServer();

    PluginDescriptionFile getDescription();

    File getDataFolder();

    void saveResource(String resourcePath, boolean replace);

    String getName();

    Logger getLogger();

    void onEnable();

    void onDisable();
}
