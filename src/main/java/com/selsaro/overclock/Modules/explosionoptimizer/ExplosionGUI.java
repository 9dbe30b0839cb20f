/*
 * Builds a 45-slot chest menu for the explosion module keys and handles clicks in it. open fills
 * every slot with a blank pane, then places five boolean toggles including the master toggle, one
 * integer item, three list items and a back button. onClick finds the menu by its MenuHolder type,
 * cancels the click and maps each raw slot to the key shown there when the menu was built. Boolean
 * and integer edits save, reload plugin state and reopen the menu; list edits go to the list
 * handler with a command prefix and do not reopen the menu here.
 */
package com.selsaro.overclock.Modules.explosionoptimizer;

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

public class ExplosionGUI implements Listener {

    private final Overclock plugin;
    private final ConfigEditorUtils utils;

    public ExplosionGUI(Overclock plugin, ConfigEditorUtils utils) {
        this.plugin = plugin;
        this.utils = utils;
    }

    public void open(Player player) {

        FileConfiguration config = plugin.getConfig();
        MenuHolder holder = new MenuHolder(MenuType.EXPLOSION_EDITOR);
        // Five rows of nine; the back button at 40 sits in the middle of the bottom row.
        Inventory inv = Bukkit.createInventory(holder, 45, "§6Explosion Editor");

        ItemStack filler = utils.item(" ", Material.BLACK_STAINED_GLASS_PANE);
        // Filler goes in first so any slot not set below stays a blank pane.
        for (int i = 0; i < inv.getSize(); i++) inv.setItem(i, filler);

        inv.setItem(13, utils.createMasterToggle("§6Explosion System [MASTER TOGGLE]", config, "Modules.explosion.enabled"));

        inv.setItem(11, utils.createBooleanItem("§6Clear Explosion Drops", config, "Modules.explosion.clear-blasts-drops"));
        inv.setItem(12, utils.createBooleanItem("§6Invert Damage Logic", config, "Modules.explosion.invert"));
        inv.setItem(15, utils.createBooleanItem("§6TNT Chain", config, "Modules.explosion.tnt-chain"));
        inv.setItem(14, utils.createBooleanItem("§6Crystal Chain", config, "Modules.explosion.crystal-chain"));
        inv.setItem(20, utils.createIntItem("§6Clear Above Y-Level", Material.BARRIER, config, "Modules.explosion.clear-blasts-blocklist-above"));

        inv.setItem(21, utils.createListItem("§6Skip Block List", Material.CHEST, config, "Modules.explosion.skip-list"));
        inv.setItem(23, utils.createListItem("§6Damage Entities", Material.CHEST, config, "Modules.explosion.blast-damage-on"));
        inv.setItem(24, utils.createListItem("§6Disabled Worlds", Material.BARRIER, config, "Modules.explosion.disabled-worlds"));

        inv.setItem(40, utils.item("§cBack", Material.ARROW, "§7Return to modules menu"));

        player.openInventory(inv);
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        Inventory inventory = event.getView().getTopInventory();
        if (inventory == null) return;
        if (!(inventory.getHolder() instanceof MenuHolder holder)) return;
        if (holder.getMenuType() != MenuType.EXPLOSION_EDITOR) return;

        event.setCancelled(true);
        // Fetched once before the switch because only the integer case needs it passed in.
        FileConfiguration config = plugin.getConfig();

        // Slots 14 and 15 hold crystal chain and TNT chain, matching the order open used, so the
        // two maps must change together.
        switch (event.getRawSlot()) {

            case 11 ->toggle(player, "Modules.explosion.clear-blasts-drops");
            case 12 -> toggle(player, "Modules.explosion.invert");
            case 13 -> toggle(player, "Modules.explosion.enabled");
            case 14 -> toggle(player, "Modules.explosion.crystal-chain");
            case 15 -> toggle(player, "Modules.explosion.tnt-chain");
            case 20 -> {
                // Unlike the list cases, the integer edit is followed by refresh, so the new value
                // is saved, state reloaded and the menu redrawn at once.
                utils.handleInt(event, "Modules.explosion.clear-blasts-blocklist-above", config);
                refresh(player);
            }
            // The trailing space on each prefix separates it from the value that follows; no
            // refresh runs for these cases.
            case 21 -> utils.handleList(event, "/oc edit explosion skip-list ");
            case 23 -> utils.handleList(event, "/oc edit explosion blast-damage-on ");
            case 24 -> utils.handleList(event, "/oc edit explosion disabled-worlds ");
            case 40 -> {
                player.closeInventory();
                player.performCommand("oc modules");
            }
        }
    }

    private void toggle(Player player, String path) {
        utils.handleBoolean(path, plugin.getConfig());
        refresh(player);
    }

    /**
     * Saving before the reload puts the edit in the stored file; reopening rebuilds every item
     * from the current config.
     */
    private void refresh(Player player) {
        plugin.saveConfig();
        plugin.reloadPluginState();
        open(player);
    }
}
