// Stand-in for the Bukkit API, not Bukkit itself: a sender with a name and permissions, whose
// messages are printed as "[name] text".
package org.bukkit.command;

import java.io.PrintStream;
import java.util.Set;

public class CommandSender {

    private final String name;
    private final boolean op;
    private final Set<String> permissions;
    private final PrintStream out;

    public CommandSender(String name, boolean op, Set<String> permissions, PrintStream out) {
        this.name = name;
        this.op = op;
        this.permissions = permissions;
        this.out = out;
    }

    public String getName() {
        return name;
    }

    // An op holds every permission.
    public boolean hasPermission(String name) {
        // Bukkit instead denies ops a permission whose default is false.
        return op || permissions.contains(name);
    }

    public void sendMessage(String message) {
        out.println("[" + name + "] " + message);
    }

    public void sendMessage(String[] messages) {
        for (String message : messages) {
            sendMessage(message);
        }
    }
}
