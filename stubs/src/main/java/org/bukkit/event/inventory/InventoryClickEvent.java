// Stand-in for the Paper server API (see README).
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.CancellableEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends CancellableEvent {

    private final InventoryView view;
    private final int rawSlot;
    private final boolean right;
    private final boolean shift;

    public InventoryClickEvent(InventoryView view, int rawSlot, boolean right, boolean shift) {
        this.view = view;
        this.rawSlot = rawSlot;
        this.right = right;
        this.shift = shift;
    }

    public InventoryView getView() { return view; }

    public HumanEntity getWhoClicked() { return view.getPlayer(); }

    public Inventory getClickedInventory() { return view.getInventory(rawSlot); }

    public int getRawSlot() { return rawSlot; }

    public int getSlot() { return view.convertSlot(rawSlot); }

    public ItemStack getCurrentItem() {
        Inventory clicked = getClickedInventory();
        return clicked == null ? null : clicked.getItem(getSlot());
    }

    /**
     * Every click that is not right counts as left; Bukkit also has clicks that are neither, such
     * as middle clicks.
     */
    public boolean isLeftClick() { return !right; }

    public boolean isRightClick() { return right; }

    public boolean isShiftClick() { return shift; }
}
