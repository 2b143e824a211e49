// Stand-in for the Bukkit API, not Bukkit itself: the members this plug-in calls, and init, through
// which the stand-in server hands a plug-in its server, data folder and plugin.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

    private Server server;
    private File dataFolder;
    private Map<?, ?> description;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private FileConfiguration config;

    public final void init(Server server, File dataFolder, Map<?, ?> description) {
        this.server = server;
        this.dataFolder = dataFolder;
        this.description = description;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return server;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    // config.yml of the data folder, read on the first call.
    public FileConfiguration getConfig() {
        // Unlike Bukkit, which also sets the jar's own config.yml as defaults when it loads the
        // config, this stub reads only the data folder's file, so keys missing there have no
        // defaults.
        if (config == null) {
            config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        }
        return config;
    }

    public void saveDefaultConfig() {
        saveResource("config.yml", false);
    }

    // Copies the jar's file into the data folder, unless it is there and replace is false.
    public void saveResource(String resourcePath, boolean replace) {
        File outFile = new File(dataFolder, resourcePath);
        if (outFile.exists() && !replace) {
            return;
        }
        // A resource missing from the jar gives a null stream and ends in a NullPointerException
        // here, where Bukkit throws IllegalArgumentException; an existing file with replace false
        // returns silently, where Bukkit logs a warning.
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath)) {
            outFile.getParentFile().mkdirs();
            Files.copy(in, outFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // A command that plugin.yml declares, else null.
    public PluginCommand getCommand(String name) {
        // The name is matched exactly, with no lower-casing and no aliases, unlike Bukkit's
        // getCommand, which lower-cases the name and also finds aliases and prefixed names.
        Map<?, ?> declared = (Map<?, ?>) description.get("commands");
        if (declared == null || !declared.containsKey(name)) {
            return null;
        }
        return commands.computeIfAbsent(name, PluginCommand::new);
    }
}
