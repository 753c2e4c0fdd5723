// Stand-in for Bukkit's JavaPluginLoader: constructs a plugin's main class with its description, data
// folder, logger and class loader already handed over (JavaPlugin's constructor reads them from here).
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;

public final class JavaPluginLoader {
    /** The "plugin being loaded" slot, filled only while its main class is constructed. */
    static final ThreadLocal<JavaPluginLoader> LOADING = new ThreadLocal<>();

    final Server server;
    final PluginDescriptionFile description;
    final File dataFolder;
    final ClassLoader classLoader;

    private JavaPluginLoader(Server server, PluginDescriptionFile description, File dataFolder, ClassLoader classLoader) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.classLoader = classLoader;
    }

    /** Loads description.getMain() through classLoader and calls its public no-arg constructor. */
    public static JavaPlugin load(Server server, PluginDescriptionFile description, File dataFolder,
                                  ClassLoader classLoader) throws ReflectiveOperationException {
        LOADING.set(new JavaPluginLoader(server, description, dataFolder, classLoader));
        try {
            return Class.forName(description.getMain(), true, classLoader)
                    .asSubclass(JavaPlugin.class).getConstructor().newInstance();
        } finally {
            LOADING.remove();
        }
    }
}
