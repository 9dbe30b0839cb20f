package com.selsaro.overclock.GUIs.MainGUIs;

import com.selsaro.overclock.GUIs.MenuHolder;
import com.selsaro.overclock.GUIs.MenuType;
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

/**
 * Page 1 of the staff Tools GUI.
 *
 * <p>Provides one-click access to common server utilities like statsbar, benchmark,
 * GC trigger, and timed cleanup. Slot 13 links to the page-2 panel.</p>
 */
public class AdminToolGUI implements Listener {

    /** Shared title for page 1 of the Tools GUI. */
    public static final String TITLE = "§6Overclock Tools";

    private final Overclock plugin;

    public AdminToolGUI(Overclock plugin) {
        this.plugin = plugin;
    }

    /**
     * Creates and opens the Tools GUI for {@code player}.
     *
     * @param player the staff member opening the GUI
     */
    public void createGUI(Player player) {
        // The holder's menu type, not the title, is what onClick uses to recognise this inventory.
        MenuHolder holder = new MenuHolder(MenuType.TOOLS_GUI);
        // 27 slots is three rows of nine; the buttons sit in the middle row (10–16) and the back
        // button at bottom centre (22).
        Inventory inv = Bukkit.createInventory(holder, 27, TITLE);

        // Fill background with black stained glass panes.
        ItemStack filler = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        ItemMeta fillerMeta = filler.getItemMeta();
        fillerMeta.displayName(Component.text(" "));
        filler.setItemMeta(fillerMeta);
        // Filling must happen before the buttons are placed, since every setItem below overwrites
        // a filler slot.
        for (int i = 0; i < inv.getSize(); i++) {
            inv.setItem(i, filler);
        }

        // Button to go back to the main menu.
        inv.setItem(22, createItem(Material.RED_STAINED_GLASS_PANE,
            "§4Click to open Main GUI"));

        // Sub-tool buttons.
        inv.setItem(10, createItem(Material.WHITE_WOOL,
            "§6Statsbar§7: §eLive server info"));
        inv.setItem(11, createItem(Material.LIGHT_BLUE_WOOL,
            "§6GC§7: §eClear Garbage Collection"));
        inv.setItem(12, createItem(Material.LIME_WOOL,
            "§6Information§7: §eServer performance info"));
        inv.setItem(13, createItem(Material.YELLOW_WOOL,
            "§6Page 2§7: §eClick to open second page of Tools GUI"));
        inv.setItem(14, createItem(Material.ORANGE_WOOL,
            "§6Benchmark§7: §eRun performance test"));
        inv.setItem(15, createItem(Material.RED_WOOL,
            "§6Clearnow§7: §eForce cleaner's time to 30s"));
        inv.setItem(16, createItem(Material.PURPLE_WOOL,
            "§6Kill all§7: §eClear entities immediately (no chat warnings)"));

        player.openInventory(inv);
    }

    /**
     * Creates an {@link ItemStack} with a display name and lore lines.
     *
     * @param material the item material
     * @param name the display name (may include colour codes)
     * @param lore lore lines, possibly none
     * @return the configured item
     */
    private ItemStack createItem(Material material, String name, String... lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        // With no lore arguments this sets an empty lore list.
        meta.setLore(Arrays.asList(lore));
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Handles clicks inside the Tools GUI.
     * Cancels all clicks, ignores clicks in the player's own inventory, and dispatches
     * the appropriate command on the player's behalf based on the clicked slot.
     */
    @EventHandler
    public void onClick(InventoryClickEvent event) {
        Inventory inventory = event.getView().getTopInventory();

        if (inventory == null || !(inventory.getHolder() instanceof MenuHolder holder)) return;
        if (holder.getMenuType() != MenuType.TOOLS_GUI) return;

        // This is cancelled before the slot check, so clicks in the player's own inventory are
        // blocked too while this menu is open, including shift-clicks that would move items into
        // it.
        event.setCancelled(true);

        int raw = event.getRawSlot();
        // Raw slots 0–26 belong to this menu; higher values are the player's inventory. Slots with
        // no case below, including filler, do nothing.
        if (raw >= event.getView().getTopInventory().getSize()) return;

        Player player = (Player) event.getWhoClicked();

        switch (raw) {
            case 10: // Statsbar — live server info.
                player.closeInventory();
                player.performCommand("oc statsbar");
                break;
            case 11: // GC — clear garbage collection.
                player.closeInventory();
                player.performCommand("oc gc");
                break;
            case 12: // Information — open the auto-refreshing diagnostics GUI.
                // Unlike the tool actions, the navigation cases (12, 13, 22) leave this inventory
                // open before moving on.
                plugin.getOverclockInfoGUI().openWithAutoRefresh(player);
                break;
            case 13: // Page 2 — open the second Tools GUI page.
                player.performCommand("oc tools2");
                break;
            case 14: // Benchmark — run the performance test.
                player.closeInventory();
                player.performCommand("oc benchmark");
                break;
            case 15: // Clearnow — force the cleaner's time to 30 s.
                player.closeInventory();
                player.performCommand("oc clearnow");
                break;
            case 16: // Kill all — wipe entities immediately.
                player.closeInventory();
                player.performCommand("oc kill all");
                break;
            case 22: // Back — re-open the main menu.
                player.performCommand("oc gui");
                break;
        }
    }
}
