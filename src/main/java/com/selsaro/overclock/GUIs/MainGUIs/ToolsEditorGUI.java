/*
 * Shows a 54-slot editor for the Tools section of the plugin config and applies clicks to it. open
 * reads the live config and uses ConfigEditorUtils to render each setting as an item at a fixed
 * slot; onClick maps the same slots back to the same config paths. Boolean and integer edits
 * change the in-memory config and then go through refresh, which saves, reloads plugin state and
 * rebuilds the menu; string and list slots are handed to the utils with a command prefix. The
 * slots and paths in open and onClick must be kept in step.
 */
package com.selsaro.overclock.GUIs.MainGUIs;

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

public class ToolsEditorGUI implements Listener {

    private final Overclock plugin;
    private final ConfigEditorUtils utils;

    public ToolsEditorGUI(Overclock plugin, ConfigEditorUtils utils) {
        this.plugin = plugin;
        this.utils = utils;
    }

    /**
     * Settings are laid out by row: general options from slot 10, creatures from 19, items from 28
     * and projectiles from 37, with the back button at 49 in the centre of the bottom row.
     */
    public void open(Player player) {
        FileConfiguration config = plugin.getConfig();

        MenuHolder holder = new MenuHolder(MenuType.TOOLS_EDITOR);
        Inventory inv = Bukkit.createInventory(holder, 54, "§6Tools Editor");
        // Filler fills all 54 slots first; each setting item then overwrites its own slot.
        ItemStack filler = utils.item(" ", Material.BLACK_STAINED_GLASS_PANE);

        for (int i = 0; i < inv.getSize(); i++) inv.setItem(i, filler);

        inv.setItem(10, utils.createStringItem("§6Plugin Prefix", Material.NAME_TAG, config, "Tools.prefix"));
        inv.setItem(11, utils.createIntItem("§6Benchmark Duration", Material.CLOCK, config, "Tools.benchmark-duration"));
        inv.setItem(12, utils.createBooleanItem("§6Track Updates", config, "Tools.track-updates"));


        inv.setItem(19, utils.createBooleanItem("§6Clear Renamed Creatures", config, "Tools.kill.creatures.clear-renamed"));
        inv.setItem(20, utils.createBooleanItem("§6Clear Pets", config, "Tools.kill.creatures.clear-pets"));
        inv.setItem(21, utils.createListItem("§6Protected Creatures", Material.CHEST, config, "Tools.kill.creatures.dont-clear"));

        inv.setItem(28, utils.createBooleanItem("§6Clear Renamed Items", config, "Tools.kill.items.clear-renamed"));
        inv.setItem(29, utils.createListItem("§6Protected Items", Material.CHEST, config, "Tools.kill.items.dont-clear"));

        inv.setItem(37, utils.createBooleanItem("§6Clear Renamed Projectiles", config, "Tools.kill.projectiles.clear-renamed"));
        inv.setItem(38, utils.createListItem("§6Protected Projectiles", Material.CHEST, config, "Tools.kill.projectiles.dont-clear"));


        // The lore says page 2, matching the "oc tools2" command that slot 49 runs in onClick.
        inv.setItem(49, utils.item("§cBack", Material.ARROW, "§7Return to tools page 2"));

        player.openInventory(inv);
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        // Non-player clickers are dropped before anything else, so their clicks are not cancelled
        // even on this menu.
        if (!(event.getWhoClicked() instanceof Player player)) return;
        Inventory inventory = event.getView().getTopInventory();

        if (inventory == null || !(inventory.getHolder() instanceof MenuHolder holder)) {
            return;
        } else if (holder.getMenuType() != MenuType.TOOLS_EDITOR) {
            return;
        }

        // Cancels every click while this menu is open, including those in the player's own
        // inventory.
        event.setCancelled(true);

        // Taken once here for the integer case; toggle fetches the config again through
        // plugin.getConfig().
        FileConfiguration config = plugin.getConfig();

        // There is no top-size check, but raw slots of the player's inventory start at 54, so they
        // match no case and only get cancelled.
        switch (event.getRawSlot()) {
            case 10 -> utils.handleString(player, "/oc edit tools prefix ");
            case 11 -> {
                utils.handleInt(event, "Tools.benchmark-duration", config);
                // Whatever value handleInt leaves, anything below 1 is raised to 1 before saving;
                // for example, 0 or -3 becomes 1.
                if (config.getInt("Tools.benchmark-duration") < 1) {
                    config.set("Tools.benchmark-duration", 1);
                }
                // Refresh runs after the clamp, so the saved value is always at least 1.
                refresh(player);
            }
            case 12 -> toggle(player, "Tools.track-updates");

            case 19 -> toggle(player, "Tools.kill.creatures.clear-renamed");
            case 20 -> toggle(player, "Tools.kill.creatures.clear-pets");
            case 21 -> utils.handleList(event, "/oc edit tools kill.creatures.dont-clear ");

            case 28 -> toggle(player, "Tools.kill.items.clear-renamed");
            case 29 -> utils.handleList(event, "/oc edit tools kill.items.dont-clear ");

            case 37 -> toggle(player, "Tools.kill.projectiles.clear-renamed");
            case 38 -> utils.handleList(event, "/oc edit tools kill.projectiles.dont-clear ");

            case 49-> {
                player.closeInventory();
                player.performCommand("oc tools2");
            }
        }
    }

    /**
     * Flips the boolean at path in the live config, then saves and redraws through refresh.
     */
    private void toggle(Player player, String path) {
        utils.handleBoolean(path, plugin.getConfig());
        refresh(player);
    }

    /**
     * Saves first, so anything reloadPluginState reads from the file sees the edit; open then
     * builds a new inventory that re-reads every value from plugin.getConfig() and replaces the
     * one the player has open.
     */
    private void refresh(Player player) {
        plugin.saveConfig();
        plugin.reloadPluginState();
        open(player);
    }
}
