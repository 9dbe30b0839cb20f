// Stand-in for the Paper server API (see README): a player's 36 slots; slot 0 is the held item.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;

import standin.StandInServer;

public class PlayerInventory extends Inventory {

    public PlayerInventory(InventoryHolder owner) {
        super(owner, 36, "Inventory");
    }

    public ItemStack getItemInMainHand() {
        ItemStack item = getItem(0);
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    public void setItemInMainHand(ItemStack item) { setItem(0, item); }

    /** Prints what the player receives and what does not fit. */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = super.addItem(stacks);
        String name = ((HumanEntity) getHolder()).getName();
        for (int i = 0; i < stacks.length; i++) {
            ItemStack rest = leftover.get(i);
            int added = stacks[i].getAmount() - (rest == null ? 0 : rest.getAmount());
            if (added > 0) StandInServer.get().print("[inventory " + name + "] +" + stacks[i].getType() + " x" + added);
            if (rest != null) StandInServer.get().print("[inventory " + name + "] no room for " + rest);
        }
        return leftover;
    }
}
