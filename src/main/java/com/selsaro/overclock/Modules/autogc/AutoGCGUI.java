/*
 * Builds a 27-slot chest menu for editing the auto-GC keys in the plugin config, and tags it with
 * a GC_EDITOR MenuHolder so the click listener can recognise it. Clicks on its slots change the
 * config through ConfigEditorUtils, then save, reload plugin state and reopen the menu so the
 * items show the new values. The slot numbers used in open and onClick must match.
 */
package com.selsaro.overclock.Modules.autogc;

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

public class AutoGCGUI implements Listener {

    private static final String TITLE = "§6AutoGC Editor";

    private final Overclock plugin;
    private final ConfigEditorUtils utils;

    public AutoGCGUI(Overclock plugin, ConfigEditorUtils utils) {
        this.plugin = plugin;
        this.utils = utils;
    }

    public void open(Player player) {
        FileConfiguration config = plugin.getConfig();
        Inventory inv = Bukkit.createInventory(new MenuHolder(MenuType.GC_EDITOR), 27, TITLE);

        ItemStack filler = utils.item(" ", Material.BLACK_STAINED_GLASS_PANE);
        // Every slot gets a glass pane first so the unused ones are filled; the item slots below
        // overwrite them.
        for (int i = 0; i < inv.getSize(); i++) inv.setItem(i, filler);

        inv.setItem(13, utils.createMasterToggle(
                "§6AutoGC [MASTER TOGGLE]", config, "Modules.auto-gc.enabled"));

        inv.setItem(11, utils.createIntItem(
                "§6GC Interval", Material.CLOCK, config, "Modules.auto-gc.interval"));

        inv.setItem(15, utils.createBooleanItem(
                "§6Debug Logs", config, "Modules.auto-gc.debug"));

        inv.setItem(16, utils.createBooleanItem(
                "§6Force GC", config, "Modules.auto-gc.force-GC"));

        inv.setItem(26, utils.item("§cBack", Material.ARROW, "§7Return to modules menu"));

        player.openInventory(inv);
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;

        // The menu is identified by the holder of the top inventory, not by its title, so clicks
        // in any other chest fall through.
        Inventory inventory = event.getView().getTopInventory();
        if (inventory == null) return;
        if (!(inventory.getHolder() instanceof MenuHolder holder)) return;
        if (holder.getMenuType() != MenuType.GC_EDITOR) return;

        // The event is cancelled before the slot switch, so no item moves while this menu is open,
        // even for clicks in the player's own inventory; those raw slots are 27 or above and match
        // no case.
        event.setCancelled(true);
        FileConfiguration config = plugin.getConfig();

        switch (event.getRawSlot()) {
            case 13 -> toggle(player, "Modules.auto-gc.enabled");

            case 11 -> {
                utils.handleInt(event, "Modules.auto-gc.interval", config);
                // After handleInt changes the value, anything below 1 is reset to 1 before saving,
                // matching the clamp AutoGCConfig applies on load.
                if (config.getInt("Modules.auto-gc.interval") < 1) {
                    config.set("Modules.auto-gc.interval", 1);
                }
                refresh(player);
            }

            case 15 -> toggle(player, "Modules.auto-gc.debug");

            case 16 -> toggle(player, "Modules.auto-gc.force-GC");

            case 26 -> {
                player.closeInventory();
                player.performCommand("oc modules");
            }
        }
    }

    private void toggle(Player player, String path) {
        utils.handleBoolean(path, plugin.getConfig());
        refresh(player);
    }

    private void refresh(Player player) {
        plugin.saveConfig();
        plugin.reloadPluginState();
        open(player);
    }
}
