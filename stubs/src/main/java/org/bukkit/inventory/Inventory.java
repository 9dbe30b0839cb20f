// Stand-in for the Paper server API (see README): slots of items with an owner and a title.
package org.bukkit.inventory;

import java.util.HashMap;

public class Inventory {

    private final InventoryHolder holder;
    private final ItemStack[] items;
    private final String title;
    private boolean changed = true;

    public Inventory(InventoryHolder holder, int size, String title) {
        // Also accepts 5 slots, which Paper rejects for a custom inventory.
        if (size <= 0 || size > 54 || (size % 9 != 0 && size != 5 && size != 36)) {
            throw new IllegalArgumentException("Size for custom inventory must be a multiple of 9 between 9 and 54 slots (got " + size + ")");
        }
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public InventoryHolder getHolder() { return holder; }

    public int getSize() { return items.length; }

    public ItemStack getItem(int index) { return items[index]; }

    public void setItem(int index, ItemStack item) {
        items[index] = item;
        changed = true;
    }

    /** Fills similar stacks first, then empty slots; returns what did not fit, by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            int remaining = stacks[i].getAmount();
            for (int slot = 0; slot < items.length && remaining > 0; slot++) {
                ItemStack present = items[slot];
                if (present == null || !present.isSimilar(stacks[i])) continue;
                int moved = Math.min(remaining, present.getMaxStackSize() - present.getAmount());
                present.setAmount(present.getAmount() + Math.max(0, moved));
                remaining -= Math.max(0, moved);
            }
            for (int slot = 0; slot < items.length && remaining > 0; slot++) {
                if (items[slot] != null) continue;
                ItemStack placed = stacks[i].clone();
                placed.setAmount(Math.min(remaining, placed.getMaxStackSize()));
                items[slot] = placed;
                remaining -= placed.getAmount();
            }
            if (remaining > 0) {
                ItemStack rest = stacks[i].clone();
                rest.setAmount(remaining);
                leftover.put(i, rest);
            }
            changed = true;
        }
        return leftover;
    }

    /** Stand-in hook: the title the inventory was created with. */
    public String title() { return title; }

    /** Stand-in hook: whether slots changed since the last call. */
    public boolean takeChanged() {
        boolean was = changed;
        changed = false;
        return was;
    }
}
