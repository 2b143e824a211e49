// Stand-in for the Bukkit API, not Bukkit itself: a fixed number of slots holding item stacks.
package org.bukkit.inventory;

import java.util.HashMap;

public class Inventory {

    private final ItemStack[] items;
    // addItem fills only the first storageSize slots.
    private final int storageSize;
    final String title;

    public Inventory(int size, int storageSize, String title) {
        this.items = new ItemStack[size];
        this.storageSize = storageSize;
        this.title = title;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    // Tops up similar stacks to 64, then fills empty slots with copies; gives back, by argument
    // index, what did not fit.
    public HashMap<Integer, ItemStack> addItem(ItemStack... itemsToAdd) {
        HashMap<Integer, ItemStack> leftOver = new HashMap<>();
        for (int i = 0; i < itemsToAdd.length; i++) {
            int amount = itemsToAdd[i].getAmount();
            for (int slot = 0; slot < storageSize && amount > 0; slot++) {
                if (items[slot] != null && items[slot].isSimilar(itemsToAdd[i])) {
                    // Always caps stacks at 64 here, whereas Bukkit uses the item's own maximum
                    // stack size.
                    int moved = Math.min(amount, 64 - items[slot].getAmount());
                    items[slot].setAmount(items[slot].getAmount() + moved);
                    amount -= moved;
                }
            }
            for (int slot = 0; slot < storageSize && amount > 0; slot++) {
                if (items[slot] == null) {
                    items[slot] = itemsToAdd[i].clone();
                    items[slot].setAmount(Math.min(amount, 64));
                    amount -= items[slot].getAmount();
                }
            }
            if (amount > 0) {
                ItemStack rest = itemsToAdd[i].clone();
                rest.setAmount(amount);
                leftOver.put(i, rest);
            }
        }
        return leftOver;
    }
}
