/*
 * Shows a read-only 27-slot menu describing four performance modules. Each module is a comparator
 * whose name carries its current enabled flag, read from the plugin's services, inside a black
 * pane border, with a back pane at slot 22. Each call to createModulesGUI builds a new inventory.
 * onClick recognises the menu only by its title, cancels every click, and runs "oc gui" as the
 * player when slot 22 is clicked.
 */
package com.selsaro.overclock.GUI;

import com.selsaro.overclock.Overclock;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ModulesGUI implements Listener {

    /**
     * Used both to create the inventory and to match clicks in onClick, so the two stay tied to
     * this one string.
     */
    public static final String TITLE = "§6Overclock Modules";

    /**
     * Needed only while building, to read each module service's enabled flag.
     */
    private final Overclock plugin;

    public ModulesGUI(Overclock plugin) {
        this.plugin = plugin;
    }

    /**
     * The enabled flags are concatenated into the item names once, at build time, so an open menu
     * shows a snapshot; the menu must be built again to reflect a toggle.
     */
    public Inventory createModulesGUI() {
        Inventory inv = Bukkit.createInventory(null, 27, TITLE);

        // Background
        ItemStack glass = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        ItemMeta glassMeta = glass.getItemMeta();
        glassMeta.setDisplayName(" ");
        glass.setItemMeta(glassMeta);

        // These 20 slots are the outer two rows and the two side columns of the 3x9 grid, which
        // leaves inner slots 10-16 free; modules fill 10-13, so 14-16 stay empty, and slot 22 is
        // later overwritten by the back button.
        int[] border = {0,1,2,3,4,5,6,7,8,9,17,18,19,20,21,22,23,24,25,26};
        for (int slot : border) {
            inv.setItem(slot, glass);
        }

        // ===== AutoPickup =====
        inv.setItem(10, createModuleItem(
                "§7§l» §a§lAutoPickup§8 (Enabled: " + plugin.getAutoPickupService().isEnabled() + "§8)",
                Arrays.asList(
                        "§7§l» §6Improves performance by:",
                        "§7§l- §eAutomatically sends drops",
                        "§7§l- §eand XP directly to inventory",
                        " ",
                        "§7§l» §6Epic Features:",
                        "§7§l- §eDirect XP on block break & mob kill",
                        "§7§l- §eBlock & mob filters supported",
                        "§7§l- §ePer-world exclusions",
                        " ",
                        "§7§l» §6Performance Impact: §eLOW",
                        "§7§l» §6Configurable Values: §e18",
                        "§7§l» §6Path: §emodules/Autopickup.yml"
                )
        ));

        // ===== Cleaner =====
        inv.setItem(11, createModuleItem(
                "§7§l» §a§lAutoCleaner§8 (Enabled: " + plugin.getCleanerService().isAutoCleanEnabled() + "§8)",
                Arrays.asList(
                        "§7§l» §6Improves performance by:",
                        "§7§l- §ePeriodically removes unused",
                        "§7§l- §eentities to reduce lag",
                        " ",
                        "§7§l» §6Epic Features:",
                        "§7§l- §eAuto cleanup with timer",
                        "§7§l- §eCountdown warnings",
                        "§7§l- §eEntity & item exclusions",
                        " ",
                        "§7§l» §6Performance Impact: §eHIGH",
                        "§7§l» §6Configurable Values: §e24",
                        "§7§l» §6Path: §emodules/Cleaner.yml"
                )
        ));

        // ===== ExplosionOptimizer =====
        inv.setItem(12, createModuleItem(
                "§7§l» §a§lExplosionOptimizer§8 (Enabled: " + plugin.getExplosionService().isEnabled() + "§8)",
                Arrays.asList(
                        "§7§l» §6Improves performance by:",
                        "§7§l- §eOptimizes explosion logic",
                        "§7§l- §eto prevent lag spikes",
                        " ",
                        "§7§l» §6Epic Features:",
                        "§7§l- §eControl blast damage",
                        "§7§l- §eBlock & entity filters",
                        "§7§l- §eTNT & crystal chaining control",
                        " ",
                        "§7§l» §6Performance Impact: §eVERY HIGH",
                        "§7§l» §6Configurable Values: §e10",
                        "§7§l» §6Path: §emodules/ExplosionOptimizer.yml"
                )
        ));

        // ===== UnloadedChunksPreventer =====
        inv.setItem(13, createModuleItem(
                "§7§l» §a§lUnloadedChunksPreventer§8 (Enabled: "
                        + plugin.getChunksPreventerService().isEnabled() + "§8)",
                Arrays.asList(
                        "§7§l» §6Improves performance by:",
                        "§7§l- §ePrevents player from moving",
                        "§7§l- §einto unloaded chunks",
                        " ",
                        "§7§l» §6Epic Features:",
                        "§7§l- §eSend message or not",
                        "§7§l- §eSend custom message",
                        "§7§l- §eCan be fully disabled in 1 config change",
                        " ",
                        "§7§l» §6Performance Impact: §eHIGH",
                        "§7§l» §6Configurable Values: §e3",
                        "§7§l» §6Path: §econfig.yml"
                )
        ));

        // Back button
        inv.setItem(22, createNavItem(Material.RED_STAINED_GLASS_PANE, "§cPrevious Menu"));

        // The returned inventory is not cached here, so callers open it themselves and each open
        // gets its own copy.
        return inv;
    }

    /**
     * Every module shares the comparator icon; the given lore list is set as passed, in order.
     */
    private ItemStack createModuleItem(String name, List<String> lore) {
        ItemStack item = new ItemStack(Material.COMPARATOR);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Navigation items get a name only, with no lore.
     */
    private ItemStack createNavItem(Material material, String name) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        return item;
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        // Only the title identifies this menu, so any view titled the same is handled here.
        if (!event.getView().getTitle().equals(TITLE)) return;

        // Cancelled for every click, before the slot check, so items in both halves of the view
        // stay put.
        event.setCancelled(true);

        int raw = event.getRawSlot();
        // Raw slots at or above the top inventory size (27) belong to the player's own inventory
        // and are ignored.
        if (raw >= event.getView().getTopInventory().getSize()) return;

        Player player = (Player) event.getWhoClicked();

        // Only the back pane acts; the command runs without closing this menu first, unlike the
        // admin tools menu.
        if (raw == 22) {
            player.performCommand("oc gui");
        }
    }
}
