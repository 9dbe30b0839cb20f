/*
 * Builds a 27-slot chest menu of admin tool buttons and reacts to clicks in it. createGUI fills
 * every slot with a blank pane, then puts labelled buttons made by candle over slots 10–16 and 22.
 * onCandleClick finds the menu by its title and cancels every click made while it is open. It then
 * maps the clicked top-inventory slot to an "oc" subcommand, or for slot 12 to the info screen.
 * The slot numbers in createGUI and onCandleClick must stay in step.
 */
package com.selsaro.overclock.GUI.MainGUIs;

import com.selsaro.overclock.Overclock;

import java.util.Arrays;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class AdminToolGUI implements Listener {

    /**
     * The title also identifies the menu: onCandleClick acts only on views whose title equals this
     * exact string.
     */
    public static final String TITLE = "§6Overclock Tools";
    private final Overclock plugin;

    public AdminToolGUI(Overclock plugin) {
        this.plugin = plugin;
    }

    public Inventory createGUI() {
        // 27 slots are three rows of nine, so 10–16 is the middle row without its edge slots and
        // 22 is the centre of the bottom row.
        Inventory gui = Bukkit.createInventory(null, 27, TITLE);

        // Filler slots
        ItemStack glass = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        ItemMeta meta = glass.getItemMeta();
        // A single-space name keeps the filler panes from showing a visible item name.
        meta.displayName(Component.text(" "));
        glass.setItemMeta(meta);

        // The filler must go in first, because the buttons below overwrite their slots; running
        // this loop afterwards would cover them.
        for (int i = 0; i < gui.getSize(); i++) {
            gui.setItem(i, glass);
        }

        // Back button
        gui.setItem(22, candle(Material.RED_STAINED_GLASS_PANE, "§4Click to open Main GUI"));

        // Tool buttons, each on a separate slot
        gui.setItem(10, candle(Material.WHITE_CANDLE, "§6Statsbar§7: §eLive server info"));
        gui.setItem(11, candle(Material.LIME_CANDLE, "§6GC§7: §eClear Garbage Collection"));
        gui.setItem(12, candle(Material.YELLOW_CANDLE, "§6Information§7: §eServer performance info"));
        gui.setItem(13, candle(Material.ORANGE_CANDLE,
                "§6DC Server§7: §eJoin our discord for any help with this plugin",
                "§e and give suggestions about this plugin"));
        gui.setItem(14, candle(Material.LIGHT_BLUE_CANDLE, "§6Benchmark§7: §eRun performance test"));
        gui.setItem(15, candle(Material.PURPLE_CANDLE, "§6Clearnow§7: §eForce cleaner's time to 30s"));
        gui.setItem(16, candle(Material.RED_CANDLE, "§6Kill all§7: §eClear entities immediately (no chat warnings)"));

        return gui;
    }

    /**
     * Builds one button with the given name, turning the varargs into its lore lines; with no lore
     * arguments the lore is an empty list.
     */
    private ItemStack candle(Material mat, String name, String... lore) {
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(Arrays.asList(lore));
        item.setItemMeta(meta);
        return item;
    }

    @EventHandler
    public void onCandleClick(InventoryClickEvent event) {
        if (!event.getView().getTitle().equals(TITLE)) return;
        // The click is cancelled before the slot check, so clicks in the player's own inventory
        // are blocked too while this menu is open.
        event.setCancelled(true);

        int raw = event.getRawSlot();
        // Raw slots at or above the top size belong to the player's inventory; for example, raw 30
        // is not part of the 27-slot menu and ends the handler here.
        if (raw >= event.getView().getTopInventory().getSize()) return;

        Player player = (Player) event.getWhoClicked();
        // Filler slots and negative raw slots match no case and do nothing; every matched branch
        // closes the menu before acting.
        switch (raw) {
            case 10 -> { player.closeInventory(); player.performCommand("oc statsbar"); }
            case 11 -> { player.closeInventory(); player.performCommand("oc gc"); }
            // Slot 12 opens the info screen through the plugin's shared OverclockInfoGUI rather
            // than through a command.
            case 12 -> { player.closeInventory(); plugin.getOverclockInfoGUI().openWithAutoRefresh(player); }
            case 13 -> { player.closeInventory(); player.performCommand("oc dc"); }
            case 14 -> { player.closeInventory(); player.performCommand("oc benchmark"); }
            case 15 -> { player.closeInventory(); player.performCommand("oc clearnow"); }
            case 16 -> { player.closeInventory(); player.performCommand("oc kill all"); }
            case 22 -> { player.closeInventory(); player.performCommand("oc gui"); }
        }
    }
}
