// Stand-in for the Bukkit API, not Bukkit itself: the members this plug-in calls.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class HumanEntity extends CommandSender implements InventoryHolder {

    private final PlayerInventory inventory = new PlayerInventory();
    private InventoryView openInventory;

    public HumanEntity(String name, boolean op, Set<String> permissions, PrintStream out) {
        super(name, op, permissions, out);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public InventoryView openInventory(Inventory inventory) {
        openInventory = new InventoryView(inventory);
        return openInventory;
    }

    // The window opened last, or null when none was opened.
    public InventoryView getOpenInventory() {
        // Bukkit returns the player's own crafting view in that case, never null.
        return openInventory;
    }
}
