// Stand-in for the Bukkit API, not Bukkit itself: the online players and the plug-in manager.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class Server {

    // Online players by lower-case name.
    protected final Map<String, Player> players = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();

    // The online player of that name, case ignored, else null.
    public Player getPlayer(String name) {
        // Only whole names match here, whereas Bukkit also matches the start of a name.
        return players.get(name.toLowerCase());
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }
}
