/*
 * Shows a 27-slot menu for the prevent-moving-into-unloaded-chunks module and handles clicks on
 * it. The menu holds a master toggle, a send-message toggle and a message editor, and the slot
 * numbers in open() and onClick must match. Toggles save the config, call reloadPluginState() and
 * redraw through refresh(). The message slot instead passes a "/oc edit
 * prevent-moving-into-unloaded-chunks msg " prefix to handleString.
 */
package com.selsaro.overclock.GUI.ConfigEditor;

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

    /* ───────────────── OPEN GUI ───────────────── */

    public void open(Player player) {

        FileConfiguration config = plugin.getConfig();

        // The title literal is repeated in onClick, which recognises the menu only by this text,
        // so both copies must change together.
        Inventory inv = Bukkit.createInventory(null, 27, "§6Chunk Movement Editor");

        ItemStack filler = utils.item(" ", Material.BLACK_STAINED_GLASS_PANE);
        // Fills all 27 slots with blank panes, so only the four slots set below stand out.
        for (int i = 0; i < inv.getSize(); i++) inv.setItem(i, filler);

        // Master toggle
        inv.setItem(13, utils.createMasterToggle(
            "§6Prevent Unloaded Chunk Entry [MASTER TOGGLE]",
            config,
            "Modules.prevent-moving-into-unloaded-chunks.enabled"
        ));

        // Send message toggle
        inv.setItem(11, utils.createBooleanItem(
            "§6Send Message",
            config,
            "Modules.prevent-moving-into-unloaded-chunks.send-msg"
        ));

        // Block message editor
        inv.setItem(15, utils.createStringItem(
            "§6Block Message",
            Material.NAME_TAG,
            config,
            "Modules.prevent-moving-into-unloaded-chunks.msg"
        ));

        // Back button
        inv.setItem(26, utils.item("§cBack", Material.ARROW, "§7Return to modules menu"));

        player.openInventory(inv);
    }

    /* ───────────────── CLICK HANDLER ───────────────── */

    @EventHandler
    public void onClick(InventoryClickEvent event) {

        if (!(event.getWhoClicked() instanceof Player player)) return;
        if (!event.getView().getTitle().equals("§6Chunk Movement Editor")) return;

        // Raw slots 27 and up belong to the player's own inventory. Those clicks are cancelled too
        // but match no case.
        event.setCancelled(true);

        switch (event.getRawSlot()) {

            case 13 -> toggle(player, "Modules.prevent-moving-into-unloaded-chunks.enabled");

            case 11 -> toggle(player, "Modules.prevent-moving-into-unloaded-chunks.send-msg");

            case 15 -> utils.handleString(
                player,
                "/oc edit prevent-moving-into-unloaded-chunks msg "
            );

            case 26 -> {
                player.closeInventory();
                player.performCommand("oc modules");
            }
        }
    }

    /* ───────────────── TOGGLE + REFRESH ───────────────── */

    private void toggle(Player player, String path) {
        utils.handleBoolean(path, plugin.getConfig());
        refresh(player);
    }

    /**
     * Saves before reloadPluginState() runs, then reopens the menu, which rereads getConfig() to
     * show the new values.
     */
    private void refresh(Player player) {
        plugin.saveConfig();
        plugin.reloadPluginState();
        open(player);
    }
}
