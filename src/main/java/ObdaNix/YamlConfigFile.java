/*
 * Wraps one YAML file in the plugin's data folder. setup resolves the file, copies the bundled
 * resource when the file is missing, and loads it. The other methods then read, reload or write
 * that same FileConfiguration. setup must run first, because file and config stay null until it
 * does.
 */
package ObdaNix;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class YamlConfigFile {

    private final String fileName;
    private File file;
    private FileConfiguration config;

    public File getFile() {
        return this.file;
    }
    public FileConfiguration getConfiguration() {
        return this.getConfig();
    }

    public YamlConfigFile(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Rereads the file from disk, which drops any in-memory changes not yet saved.
     */
    public void loadConfig() {
        this.config = YamlConfiguration.loadConfiguration(this.getFile());
    }

    public void setup() {
        // Save the bundled resource if the file is missing, then load it
        this.file = new File(Bukkit.getServer()
                .getPluginManager()
                .getPlugin(PluginState.pluginName)
                .getDataFolder(), this.fileName);
        if (!this.file.exists()) {
            // Passing false does not overwrite an existing file. The file is only missing when
            // this runs, though.
            PluginState.plugin.saveResource(this.fileName, false);
        }
        this.setConfig(YamlConfiguration.loadConfiguration(this.file));
    }

    public void setConfig(FileConfiguration config) {
        this.config = config;
    }

    /**
     * Writes the current config over the file. An IOException is caught, so the caller is not told
     * that the save failed.
     */
    public void save(){
        try {
            this.config.save(this.getFile());
        } catch (IOException exception) {
            System.out.println("Couldn't save file");
        }
    }

    public FileConfiguration getConfig() {
        return this.config;
    }

}
