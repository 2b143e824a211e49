// Stand-in for the Bukkit API, not Bukkit itself: a command from plugin.yml and its executor.
package org.bukkit.command;

public class PluginCommand extends Command {

    private CommandExecutor executor;

    public PluginCommand(String name) {
        super(name);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        // No permission test or usage message here, unlike Bukkit.
        return executor.onCommand(sender, this, commandLabel, args);
    }
}
