// Stand-in for Bukkit's Inventory: numbered slots holding copies; an empty slot, AIR or no items reads as null.
package org.bukkit.inventory;

import org.bukkit.Material;

public class Inventory {
    private final ItemStack[] items;
    private final int storage;

    public Inventory(int size) {
        this(size, size);
    }

    protected Inventory(int size, int storage) {
        items = new ItemStack[size];
        this.storage = storage;
    }

    public ItemStack getItem(int slot) {
        ItemStack item = items[slot];
        return item == null || item.getType() == Material.AIR || item.getAmount() <= 0 ? null : item;
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item == null || item.getType() == Material.AIR ? null : item.clone();
    }

    /** Each item goes, as a copy, into the first empty storage slot. */
    public void addItem(ItemStack... add) {
        for (ItemStack item : add) {
            for (int slot = 0; slot < storage; slot++) {
                if (getItem(slot) == null) {
                    setItem(slot, item);
                    break;
                }
            }
        }
    }
}
