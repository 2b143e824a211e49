// Stand-in for the Bukkit API, not Bukkit itself: a loaded plug-in.
package org.bukkit.plugin;

public interface Plugin {
}
