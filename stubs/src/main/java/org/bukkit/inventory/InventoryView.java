// Stand-in for the Paper server API (see README): what a player has open, over their own inventory.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public class InventoryView {

    private final Inventory top;
    private final Inventory bottom;
    private final HumanEntity player;

    public InventoryView(Inventory top, Inventory bottom, HumanEntity player) {
        this.top = top;
        this.bottom = bottom;
        this.player = player;
    }

    public Inventory getTopInventory() { return top; }

    public HumanEntity getPlayer() { return player; }

    public String getTitle() { return top.title(); }

    /** The inventory that a raw slot number falls in. */
    public Inventory getInventory(int rawSlot) {
        if (rawSlot < 0) return null;
        return rawSlot < top.getSize() ? top : bottom;
    }

    public int convertSlot(int rawSlot) {
        return rawSlot < top.getSize() ? rawSlot : rawSlot - top.getSize();
    }
}
