package net.cydedex.slotbot.api.spigot;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * One YAML file in the plugin's data folder. A missing file is first written from the jar's
 * default copy of the same name.
 */
public class FileManager {

    private final File file;
    private YamlConfiguration config;

    public FileManager(Plugin plugin, String fileName, String directoryPath) {
        this.file = new File(directoryPath, fileName);
        if (!file.exists()) {
            plugin.saveResource(fileName, false);
        }
        this.config = YamlConfiguration.loadConfiguration(file);
    }

    public YamlConfiguration getConfig() {
        return config;
    }

    public void save() {
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the file again into a new configuration object.
     */
    public void reload() {
        config = YamlConfiguration.loadConfiguration(file);
    }
}
