// Stand-in for the server API: only what PlayerMood calls, not the real server's code.
package org.bukkit.inventory;

/** An inventory as one player has it open. */
public class InventoryView {
    private final Inventory top;

    public InventoryView(Inventory top) {
        this.top = top;
    }

    public Inventory getTopInventory() {
        return top;
    }

    public String getTitle() {
        return top.title;
    }
}
