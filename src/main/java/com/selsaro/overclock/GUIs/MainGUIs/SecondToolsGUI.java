/*
 * Builds a second 27-slot tools page and turns clicks on it into commands run as the clicking
 * player. createGUI fills every slot with black panes, then places seven wool buttons across the
 * middle row (slots 10 to 16) and a red back button at slot 22, tagging the inventory with a
 * MenuHolder of type TOOLS_2_GUI. onClick recognises the menu only through that holder type,
 * cancels every click while it is open, and maps the raw slot to a command; slots 14 to 16 only
 * play a sound.
 */
package com.selsaro.overclock.GUIs.MainGUIs;

import com.selsaro.overclock.GUIs.MenuHolder;
import com.selsaro.overclock.GUIs.MenuType;

import java.util.Arrays;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SecondToolsGUI implements Listener {

    public void createGUI(Player player) {

        MenuHolder holder = new MenuHolder(MenuType.TOOLS_2_GUI);
        // The title is shown to players but plays no part in recognising the menu.
        Inventory inv = Bukkit.createInventory(holder, 27, "§6Overclock Tools GUI 2");

        ItemStack black = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        ItemMeta bm = black.getItemMeta();
        bm.displayName(Component.text(" "));
        black.setItemMeta(bm);
        // Filler goes in first so the buttons placed afterwards overwrite their slots.
        for (int i = 0; i < inv.getSize(); i++) inv.setItem(i, black);

        // Slot 22 is the centre of the bottom row.
        inv.setItem(22, createItem(Material.RED_STAINED_GLASS_PANE, "§4Click to open Main GUI"));


        inv.setItem(10, createItem(Material.WHITE_WOOL, "§6Config Editor§7: §eClick to edit config of tools"));
        inv.setItem(11, createItem(Material.LIGHT_BLUE_WOOL, "§6Discord Server§7: §eJoin our Discord for updates, support, and suggestions"));
        inv.setItem(12, createItem(Material.LIME_WOOL, "§6Task Monitor§7: §eClick to open Task Monitor GUI"));
        inv.setItem(13, createItem(Material.YELLOW_WOOL, "§6Page 1§7: §eClick to open first page of Tools GUI"));
        inv.setItem(14, createItem(Material.ORANGE_WOOL, "§4Unavailable§7: §cMore tools will be added soon"));
        inv.setItem(15, createItem(Material.RED_WOOL, "§4Unavailable§7: §cMore tools will be added soon"));
        inv.setItem(16, createItem(Material.PURPLE_WOOL, "§4Unavailable§7: §cMore tools will be added soon"));


        player.openInventory(inv);
    }

    /**
     * Called with no lore here, so each button gets an empty lore list.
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
    public void onClick(InventoryClickEvent event) {
        Inventory inventory = event.getView().getTopInventory();

        if (inventory == null || !(inventory.getHolder() instanceof MenuHolder holder)) {
            return;
        } else if (holder.getMenuType() != MenuType.TOOLS_2_GUI) {
            return;
        }

        // Cancelled before the range check, so clicks in the player's own inventory are blocked as
        // well while this menu is open.
        event.setCancelled(true);

        int slot = event.getRawSlot();

        int topSize = event.getView().getTopInventory().getSize();

        // Raw slots from 27 upward belong to the player's inventory.
        if (slot >= topSize) return;

        Player player = (Player) event.getWhoClicked();

        // There is no filler check as in the main menu; clicks on filler slots simply match no
        // case. Cases 10 to 13 close this menu before running their command.
        switch (slot) {
            case 10: {
                player.closeInventory();
                player.performCommand("oc toolseditor");
                break;
            }
            case 11: {
                player.closeInventory();
                player.performCommand("oc dc");
                break;
            }
            case 12: {
                player.closeInventory();
                player.performCommand("oc taskmonitor");
                break;
            }
            case 13: {
                player.closeInventory();
                player.performCommand("oc tools");
                break;
            }
            case 14: case 15: case 16: {
                // Slots 14 to 16 run no command; the click only plays a sound at the player's
                // location.
                player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_HURT, 50, 50);
                break;
            }
            case 22: {
                player.performCommand("oc gui");
                break;
            }
        }
    }
}
