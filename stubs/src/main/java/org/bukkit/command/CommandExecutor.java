// Stand-in for the Bukkit API, not Bukkit itself: the interface a plug-in's command handler implements.
package org.bukkit.command;

public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
