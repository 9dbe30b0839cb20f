/*
 * Builds a 27-slot admin tools menu of coloured candles on a black pane background and turns
 * clicks on its slots into plugin actions. Each call to createGUI returns a fresh inventory.
 * onCandleClick recognises the menu only by its view title and cancels every click in it. For
 * candle slots 10-16 and the pane at 22, it closes the menu and runs an "oc" subcommand as the
 * clicking player, except slot 12, which opens the auto-refreshing info GUI through the plugin.
 * Slot numbers in createGUI and in the switch must stay in step.
 */
package com.selsaro.overclock.GUI;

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
     * Serves both as the inventory title and as the only key onCandleClick checks, so changing it
     * changes creation and matching together.
     */
    public static final String TITLE = "§6Overclock Tools";
    private final Overclock plugin;

    public AdminToolGUI(Overclock plugin) {
        this.plugin = plugin;
    }

    /**
     * The inventory has no holder, and the filler loop runs first so the later setItem calls
     * replace the panes at 10-16 and 22 while every other slot stays background.
     */
    public Inventory createGUI() {
        Inventory inv = Bukkit.createInventory(null, 27, TITLE);

        ItemStack filler = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        ItemMeta fillerMeta = filler.getItemMeta();
        fillerMeta.displayName(Component.text(" "));
        filler.setItemMeta(fillerMeta);

        // Fill background
        for (int i = 0; i < inv.getSize(); i++) {
            inv.setItem(i, filler);
        }

        // Navigation
        inv.setItem(22, candle(Material.RED_STAINED_GLASS_PANE, "§4Click to open Main GUI"));

        // Candles
        inv.setItem(10, candle(Material.WHITE_CANDLE, "§6Statsbar§7: §eLive server info"));
        inv.setItem(11, candle(Material.LIME_CANDLE, "§6GC§7: §eClear Garbage Collection"));
        inv.setItem(12, candle(Material.YELLOW_CANDLE, "§6Information§7: §eServer performance info"));
        inv.setItem(13, candle(Material.ORANGE_CANDLE,
                "§6DC Server§7: §eJoin our discord for any help with this plugin",
                "§e and give suggestions about this plugin"));
        inv.setItem(14, candle(Material.LIGHT_BLUE_CANDLE, "§6Benchmark§7: §eRun performance test"));
        inv.setItem(15, candle(Material.PURPLE_CANDLE, "§6Clearnow§7: §eForce cleaner's time to 30s"));
        inv.setItem(16, candle(Material.RED_CANDLE, "§6Kill all§7: §eClear entities immediately (no chat warnings)"));

        return inv;
    }

    /**
     * Shared builder for every button; the varargs lore becomes the lore list, so a call with only
     * a name gives empty lore.
     */
    private ItemStack candle(Material material, String name, String... lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(Arrays.asList(lore));
        item.setItemMeta(meta);
        return item;
    }

    @EventHandler
    public void onCandleClick(InventoryClickEvent event) {

        // Any view with this exact title is treated as this menu.
        if (!event.getView().getTitle().equals(TITLE)) return;

        // Cancelled before the slot check so nothing can be taken or moved anywhere in the view,
        // including the player's own inventory half.
        event.setCancelled(true);

        int raw = event.getRawSlot();
        // Raw slots number the top inventory first (0-26 here), so anything at or above its size
        // is a player inventory slot and does nothing.
        if (raw >= event.getView().getTopInventory().getSize()) return;

        Player player = (Player) event.getWhoClicked();

        // Filler slots match no case and fall through with no action.
        switch (raw) {

            case 10 -> {
                player.closeInventory();
                player.performCommand("oc statsbar");
            }

            case 11 -> {
                player.closeInventory();
                player.performCommand("oc gc");
            }

            // This slot calls the info GUI directly instead of a command, and openWithAutoRefresh
            // starts its own refresh timer.
            case 12 -> {
                player.closeInventory();
                // open with auto refresh
                plugin.getOverclockInfoGUI().openWithAutoRefresh(player);
            }

            case 13 -> {
                player.closeInventory();
                player.performCommand("oc dc");
            }

            case 14 -> {
                player.closeInventory();
                player.performCommand("oc benchmark");
            }

            case 15 -> {
                player.closeInventory();
                player.performCommand("oc clearnow");
            }

            case 16 -> {
                player.closeInventory();
                player.performCommand("oc kill all");
            }

            case 22 -> {
                player.closeInventory();
                player.performCommand("oc gui");
            }
        }
    }
}
