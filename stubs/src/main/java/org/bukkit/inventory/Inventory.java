// Stand-in for the server API: only what PlayerMood calls, not the real server's code.
package org.bukkit.inventory;

/** A menu's slots; its title shows on the view once a player opens it. */
public class Inventory {
    final String title;
    private final ItemStack[] items;

    public Inventory(int size, String title) {
        this.title = title;
        this.items = new ItemStack[size];
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }
}
