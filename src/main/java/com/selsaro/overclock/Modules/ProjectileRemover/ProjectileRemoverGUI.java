/*
 * Builds a 45-slot chest menu for the projectile remover settings and handles clicks in it. open
 * tags the inventory with a MenuHolder of the projectile remover type, and onClick checks that
 * tag, cancels the click and dispatches on the raw slot. The interval and both lifetimes are
 * edited as integers through the shared editor utilities and then raised to at least 1. Every
 * value edit ends in refresh, which saves, reloads plugin state and reopens the menu. The two list
 * slots send a command prefix to the utilities instead.
 */
package com.selsaro.overclock.Modules.ProjectileRemover;

import com.selsaro.overclock.GUIs.MenuHolder;
import com.selsaro.overclock.GUIs.MenuType;
import com.selsaro.overclock.Overclock;
import com.selsaro.overclock.Utils.ConfigEditorUtils;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ProjectileRemoverGUI implements Listener {

    private final Overclock plugin;
    private final ConfigEditorUtils utils;

    public ProjectileRemoverGUI(Overclock plugin, ConfigEditorUtils utils) {
        this.plugin = plugin;
        this.utils = utils;
    }

    public void open(Player player) {
        FileConfiguration config = plugin.getConfig();
        MenuHolder holder = new MenuHolder(MenuType.PROJECTILE_REMOVER_EDITOR);
        Inventory inv = Bukkit.createInventory(holder, 45, "§6Projectile Remover Editor");
        ItemStack filler = utils.item(" ", Material.BLACK_STAINED_GLASS_PANE);

        // The whole menu is filled first; control items then overwrite their slots, and any other
        // slot does nothing when clicked.
        for (int i = 0; i < inv.getSize(); i++) inv.setItem(i, filler);

        inv.setItem(13, utils.createMasterToggle("§6Projectile Remover [MASTER TOGGLE]", config, "Modules.ProjectileRemover.enabled"));
        inv.setItem(22, utils.createIntItem("§6Task Interval", Material.CLOCK, config,
                "Modules.ProjectileRemover.task-interval-ticks"));
        inv.setItem(12, utils.createIntItem("§6Max Lifetime", Material.ARROW, config,
                "Modules.ProjectileRemover.max-lifetime-ticks"));
        inv.setItem(14, utils.createIntItem("§6Hit Lifetime", Material.SPECTRAL_ARROW, config,
                "Modules.ProjectileRemover.max-lifetime-ticks-after-hitting"));

        inv.setItem(21, utils.createListItem("§6Excluded Projectiles", Material.CHEST, config,
                "Modules.ProjectileRemover.excluded-projectiles"));
        inv.setItem(23, utils.createListItem("§6Disabled Worlds", Material.CHEST, config,
                "Modules.ProjectileRemover.disabled-worlds"));

        inv.setItem(40, utils.item("§cBack", Material.ARROW, "§7Return to modules menu"));

        player.openInventory(inv);
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        Inventory top = event.getView().getTopInventory();
        // The menu is the view's top inventory, wherever the click lands
        if (top == null) return;
        if (!(top.getHolder() instanceof MenuHolder holder)) return;
        // Without the menu type check, clicks in other menus built on MenuHolder would also be
        // cancelled and dispatched here.
        if (holder.getMenuType() != MenuType.PROJECTILE_REMOVER_EDITOR) return;
        // Cancelling every click while this menu is on top keeps items from moving, even when the
        // player clicks in their own inventory.
        event.setCancelled(true);

        FileConfiguration config = plugin.getConfig();
        // Raw slots above 44 belong to the player's inventory and fall through to the default
        // case.
        int slot = event.getRawSlot();

        switch (slot) {
            case 13 -> toggle(player, "Modules.ProjectileRemover.enabled");
            case 22 -> { utils.handleInt(event, "Modules.ProjectileRemover.task-interval-ticks", config);
                // A zero or negative interval becomes 1 before saving; e.g. 0 is rewritten to 1.
                clampMin(config, "Modules.ProjectileRemover.task-interval-ticks", 1);
                refresh(player); }
            case 12 -> { utils.handleInt(event, "Modules.ProjectileRemover.max-lifetime-ticks", config);
                // A lifetime below 1 tick is raised to 1, so a projectile never gets a limit of
                // zero or less.
                clampMin(config, "Modules.ProjectileRemover.max-lifetime-ticks", 1);
                refresh(player); }
            case 14 -> { utils.handleInt(event, "Modules.ProjectileRemover.max-lifetime-ticks-after-hitting", config);
                // The after-hit lifetime gets the same minimum of 1 tick, clamped separately from
                // the flight lifetime.
                clampMin(config, "Modules.ProjectileRemover.max-lifetime-ticks-after-hitting", 1);
                refresh(player); }
            // The trailing space keeps any text appended to the prefix as a separate argument.
            case 21 -> utils.handleList(event, "/oc edit ProjectileRemover excluded-projectiles ");
            case 23 -> utils.handleList(event, "/oc edit ProjectileRemover disabled-worlds ");
            // Closing before the command lets the modules menu open as a fresh view.
            case 40 -> { player.closeInventory(); player.performCommand("oc modules"); }
            default -> { }
        }
    }

    private void toggle(Player player, String path) {
        utils.handleBoolean(path, plugin.getConfig()); refresh(player);
    }

    private void clampMin(FileConfiguration config, String path, int min) {
        // Reads the value with getInt and writes the minimum back only when it is lower, so valid
        // values stay untouched.
        if (config.getInt(path) < min) config.set(path, min);
    }

    private void refresh(Player player) {
        // Saving before reloading makes the reload pick up the edited value, and reopening redraws
        // each item from it.
        plugin.saveConfig(); plugin.reloadPluginState(); open(player);
    }
}
