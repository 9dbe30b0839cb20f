/*
 * Builds a 54-slot chest menu listing, for each plugin that owns pending scheduler tasks, how many
 * of those tasks are sync and how many async, and handles clicks on it. open fills every slot with
 * a blank black pane and tallies Bukkit's pending tasks into a name-sorted map. It then places up
 * to 28 clock items in the inner area and a return button in slot 49. The inventory's MenuHolder
 * carries MenuType.TASK_MONITOR, which onClick checks before cancelling every click in that view
 * and running the tools2 command for raw slot 49.
 */
package com.selsaro.overclock.GUIs.MainGUIs;

import com.selsaro.overclock.GUIs.MenuHolder;
import com.selsaro.overclock.GUIs.MenuType;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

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
import org.bukkit.scheduler.BukkitTask;

/**
 * Task monitor (/oc taskmonitor): the scheduler's pending tasks, counted per owning plugin.
 */
public class TaskMonitorGUI implements Listener {

    public void open(Player player) {

        MenuHolder holder = new MenuHolder(MenuType.TASK_MONITOR);
        Inventory inv = Bukkit.createInventory(holder, 54, "§6Overclock Task Monitor");

        ItemStack black = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        ItemMeta bm = black.getItemMeta();
        bm.displayName(Component.text(" "));
        black.setItemMeta(bm);
        for (int i = 0; i < inv.getSize(); i++) inv.setItem(i, black);

        // Sync and async counts per plugin name, in name order.
        Map<String, int[]> counts = new TreeMap<>();
        for (BukkitTask task : Bukkit.getScheduler().getPendingTasks()) {
            // computeIfAbsent creates a zeroed pair the first time an owner name appears, so later
            // tasks of the same plugin add to that array: index 0 counts sync tasks, index 1 async
            // ones.
            int[] count = counts.computeIfAbsent(task.getOwner().getName(), name -> new int[2]);
            count[task.isSync() ? 0 : 1]++;
        }

        // Four rows of seven, framed by the filler like the tools pages.
        int i = 0;
        for (Map.Entry<String, int[]> entry : counts.entrySet()) {
            // Only the first 28 plugins in name order get an item; the loop stops rather than
            // spill onto the frame or the return button.
            if (i == 28) break;
            int[] count = entry.getValue();
            // Maps the entry index onto four rows of seven inside the border: i=0 gives slot 10,
            // i=6 gives 16, i=7 gives 19, and i=27 gives 10+27+6=43, so columns 0 and 8 stay
            // filler.
            inv.setItem(10 + (i / 7) * 9 + i % 7, createItem(Material.CLOCK, "§6" + entry.getKey(),
                    "§7Sync tasks: §e" + count[0],
                    "§7Async tasks: §e" + count[1]));
            i++;
        }

        inv.setItem(49, createItem(Material.RED_STAINED_GLASS_PANE, "§4Click to open Tools page 2"));

        player.openInventory(inv);
    }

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

        // The top inventory is checked, so clicks in the player's own lower inventory while this
        // menu is open are caught too; inventories without a MenuHolder are left alone.
        if (inventory == null || !(inventory.getHolder() instanceof MenuHolder holder)) return;
        if (holder.getMenuType() != MenuType.TASK_MONITOR) return;

        // Every click in the view is cancelled, shift-clicks from below included, so nothing can
        // be taken out of or moved into the menu.
        event.setCancelled(true);

        // Raw slot 49 lies in the top inventory (raw slots 0 to 53), so the same index clicked in
        // the player's inventory, which starts at raw slot 54, never matches.
        if (event.getRawSlot() == 49) {
            ((Player) event.getWhoClicked()).performCommand("oc tools2");
        }
    }
}
