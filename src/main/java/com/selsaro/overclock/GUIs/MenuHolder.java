package com.selsaro.overclock.GUIs;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * Marks an inventory as one of Overclock's menus and says which one.
 * Click listeners compare {@link #getMenuType()} instead of titles.
 */
public class MenuHolder implements InventoryHolder {

    private final MenuType menuType;

    public MenuHolder(MenuType menuType) {
        this.menuType = menuType;
    }

    public MenuType getMenuType() {
        return menuType;
    }

    /** Menus are created through Bukkit.createInventory, so the holder keeps no inventory of its own. */
    @Override
    public Inventory getInventory() {
        return null;
    }
}
