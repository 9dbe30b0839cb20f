/*
 * Builds a 27-slot chest menu for editing the chunk preventer keys and handles clicks in it. open
 * fills every slot with a blank pane, then places the message toggle at 11, the master toggle at
 * 13, the message editor at 15 and a back button at 26. onClick recognises the menu by its
 * MenuHolder type, cancels the click and dispatches on the raw slot. Boolean clicks flip the key,
 * save, reload plugin state and reopen the menu so the icons show the new values.
 */
package com.selsaro.overclock.Modules.chunkpreventer;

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

public class ChunkPreventerGUI implements Listener {

    private final ConfigEditorUtils utils;
    private final Overclock plugin;

    public ChunkPreventerGUI(Overclock plugin, ConfigEditorUtils utils) {
        this.plugin = plugin;
        this.utils = utils;
    }

    public void open(Player player) {

        FileConfiguration config = plugin.getConfig();
        MenuHolder holder = new MenuHolder(MenuType.CHUNK_EDITOR);
        // The holder carries the menu type, which is how onClick tells this menu apart from the
        // other editors; the title is never compared.
        Inventory inv = Bukkit.createInventory(holder, 27, "§6Chunk Preventor Editor");

        ItemStack filler = utils.item(" ", Material.BLACK_STAINED_GLASS_PANE);
        for (int i = 0; i < inv.getSize(); i++) inv.setItem(i, filler);

        inv.setItem(13, utils.createMasterToggle("§6Prevent Unloaded Chunk Entry [MASTER TOGGLE]", config, "Modules.ChunkPreventer.enabled"));

        inv.setItem(11, utils.createBooleanItem("§6Send Message", config, "Modules.ChunkPreventer.send-msg"));
        inv.setItem(15, utils.createStringItem("§6Block Message", Material.NAME_TAG, config, "Modules.ChunkPreventer.msg"));

        inv.setItem(26, utils.item("§cBack", Material.ARROW, "§7Return to modules menu"));

        player.openInventory(inv);
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        Inventory inventory = event.getView().getTopInventory();
        if (inventory == null) return;
        if (!(inventory.getHolder() instanceof MenuHolder holder)) return;
        if (holder.getMenuType() != MenuType.CHUNK_EDITOR) return;

        // Cancelled for clicks anywhere in the view while this menu is on top, so no displayed
        // item can be taken or moved.
        event.setCancelled(true);

        // Raw slots 0 to 26 are this menu; higher raw slots belong to the player's own inventory
        // and match no case.
        switch (event.getRawSlot()) {

            case 11 -> {
                toggle(player, "Modules.ChunkPreventer.send-msg");
            }
            case 13 -> {
                toggle(player, "Modules.ChunkPreventer.enabled");
            }

            case 15 -> {
                utils.handleString(player, "/oc edit chunkpreventer msg ");
            }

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

    /**
     * Saves first so the stored file holds the edit, then reloads plugin state and reopens, which
     * rebuilds every item from the current config.
     */
    private void refresh(Player player) {
        plugin.saveConfig();
        plugin.reloadPluginState();
        open(player);
    }
}
