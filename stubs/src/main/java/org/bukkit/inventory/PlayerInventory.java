// Stand-in for the Bukkit API, not Bukkit itself: 36 storage slots, then 4 for armour and 1 for the
// off hand.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {

    public PlayerInventory() {
        super(41, 36, "Inventory");
    }
}
