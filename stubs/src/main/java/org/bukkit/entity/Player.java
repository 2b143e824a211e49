// Stand-in for the Bukkit API, not Bukkit itself: an online player, its display name being its name.
package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;

public class Player extends HumanEntity {

    public Player(String name, boolean op, Set<String> permissions, PrintStream out) {
        super(name, op, permissions, out);
    }

    public Player getPlayer() {
        return this;
    }

    public String getDisplayName() {
        // Always the name here, whereas Bukkit's can be changed with setDisplayName.
        return getName();
    }

    // The same name always gives the same UUID, as on a server in offline mode.
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + getName()).getBytes(StandardCharsets.UTF_8));
    }
}
