/*
 * Builds the 27-slot main menu, sends clicks on its three buttons to the info, tools and modules
 * menus, and passes quitting or closing players to the info menu's stop. createGUI tags the
 * inventory with a MenuHolder of type MAIN_GUI, and onClick recognises the menu only by that
 * holder type, so other MenuHolder menus pass through untouched. onClose, in contrast, recognises
 * the info menu by its title string.
 */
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
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class OverclockMainGUI implements Listener {

    private final Overclock plugin;
    private final OverclockInfoGUI infoGUI;
    private final ModulesGUI modulesGUI;
    private final AdminToolGUI adminToolGUI;

    /**
     * Used as the inventory title only; clicks are matched by holder type, not by this text.
     */
    public final static String TITLE = "§6Overclock Main GUI";

    public OverclockMainGUI(Overclock plugin, OverclockInfoGUI infoGUI, ModulesGUI modulesGUI, AdminToolGUI adminToolGUI) {
        this.plugin = plugin;
        this.infoGUI = infoGUI;
        this.modulesGUI = modulesGUI;
        this.adminToolGUI = adminToolGUI;
    }

    public void createGUI(Player player) {

        MenuHolder holder = new MenuHolder(MenuType.MAIN_GUI);
        // 27 slots is three rows of nine, so slots 10, 13 and 16 sit in the middle row at the
        // second, fifth and eighth columns.
        Inventory inventory = Bukkit.createInventory(holder, 27, TITLE);

        // One filler pane with a blank name is put into every slot first, and the three buttons
        // then overwrite their slots; onClick relies on this material to ignore filler clicks.
        ItemStack black = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        ItemMeta bm = black.getItemMeta();
        bm.displayName(Component.text(" "));
        black.setItemMeta(bm);
        for (int i = 0; i < inventory.getSize(); i++) {
            inventory.setItem(i, black);
        }
        inventory.setItem(10, createItem(Material.ENDER_EYE, "§6Information Menu"));
        inventory.setItem(13, createItem(Material.STICK, "§6Tools"));
        inventory.setItem(16, createItem(Material.COMPARATOR, "§6Modules"));
        player.openInventory(inventory);
    }

    /**
     * With no lore arguments the varargs array is empty, so the buttons here get an empty lore
     * list.
     */
    private ItemStack createItem(Material material, String name, String... lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(Arrays.asList(lore));
        item.setItemMeta(meta);
        return item;
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        // Runs on every quit, whether or not a menu was open, so both calls must cope with players
        // they hold nothing for.
        plugin.getStatsBarManager().remove(event.getPlayer());
        infoGUI.stop(event.getPlayer());
    }

    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        // Matching by title means renaming OverclockInfoGUI.TITLE, or giving another inventory the
        // same title, changes which closes trigger stop.
        if (event.getView().getTitle().equals(OverclockInfoGUI.TITLE)) {
            infoGUI.stop((Player) event.getPlayer());
        }
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        Inventory inventory = event.getView().getTopInventory();

        // The null check comes first so getHolder is never called on null; the pattern binds
        // holder for the menu-type check.
        if (inventory == null || !(inventory.getHolder() instanceof MenuHolder holder)) {
            return;
        } else if (holder.getMenuType() != MenuType.MAIN_GUI) {
            return;
        }

        int slot = event.getRawSlot();
        int topSize = event.getView().getTopInventory().getSize();

        // Because this runs before the slot check, clicks in the player's own inventory are
        // cancelled too while this menu is open, which also blocks shift-clicking items into it.
        event.setCancelled(true); // Cancel ALL clicks inside custom inventory

        // Clicks below top inventory (player's inventory) are ignored
        if (slot >= topSize) {
            return;
        }

        ItemStack currentItem = event.getCurrentItem();
        // getCurrentItem is null for an empty slot; both it and filler panes end the handler here.
        if (currentItem == null || currentItem.getType() == Material.BLACK_STAINED_GLASS_PANE) return;

        Player player = (Player) event.getWhoClicked();

        // These slot numbers must match the ones set in createGUI; any other slot falls through
        // with no action.
        switch (slot) {
            case 10:
                infoGUI.openWithAutoRefresh(player);
                break;
            case 13:
                adminToolGUI.createGUI(player);
                break;
            case 16:
                modulesGUI.createModulesGUI(player);
                break;
        }
    }
}
