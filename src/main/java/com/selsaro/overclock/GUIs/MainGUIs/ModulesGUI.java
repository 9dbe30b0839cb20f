/*
 * Builds a 27-slot chest menu that lists seven optimization modules and sends clicks on them to
 * each module's own editor menu. createModulesGUI tags the inventory with a MenuHolder of type
 * MODULES_GUI, fills every slot with glass, places the module items in slots 10–16 and a back
 * arrow in slot 22, then opens it. onClick recognises its own menu by that holder type, not by the
 * title, cancels every click in the view and dispatches on the raw slot. Each module's enabled
 * status is read once, when the menu is built, so the menu does not change while it is open and
 * only shows new values when it is reopened.
 */
package com.selsaro.overclock.GUIs.MainGUIs;

import com.selsaro.overclock.GUIs.MenuHolder;
import com.selsaro.overclock.GUIs.MenuType;
import com.selsaro.overclock.Overclock;

import java.util.ArrayList;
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

/**
 * The modules overview GUI. Shows all optimization modules with their current
 * enabled/disabled status and an impact tier. Each item links to the module's
 * dedicated configuration GUI.
 */
public class ModulesGUI implements Listener {

    /** Shared title for all modules GUIs created by this class. */
    public static final String TITLE = "§6Overclock Modules";

    /**
     * Used twice: to read each module's status when the menu is built, and to find the matching
     * editor GUI when an item is clicked.
     */
    private final Overclock plugin;

    public ModulesGUI(Overclock plugin) {
        this.plugin = plugin;
    }

    /**
     * Creates and opens the Modules GUI for {@code player}.
     * Each module item shows whether the module is enabled in its name and lore,
     * and the lore describes what the module does and its estimated performance impact.
     *
     * @param player the player opening the GUI
     */
    public void createModulesGUI(Player player) {

        // onClick checks this holder's MenuType, so a menu with a different type is never handled
        // by this class even if its title is the same.
        MenuHolder holder = new MenuHolder(MenuType.MODULES_GUI);

        // Size 27 is three rows of nine: slots 10–16 are columns 2–8 of the middle row, and slot
        // 22 is the centre of the bottom row.
        Inventory inv = Bukkit.createInventory(holder, 27, TITLE);

        ItemStack filler = createGlass();
        // The loop bound is written as 27 instead of inv.getSize(), so it must change together
        // with the size passed to createInventory; the filler goes in first so the later setItem
        // calls replace it in the button slots.
        for (int i = 0; i < 27; i++) inv.setItem(i, filler);

        // The slot given here must match its case in onClick; for example, slot 10 is read from
        // the AutoPickup service and a click on it opens the AutoPickup editor.
        inv.setItem(10, createModuleItem(
                Material.HOPPER,
                "§6AutoPickup",
                plugin.getAutoPickupService().isEnabled(),
                List.of(
                        "§7Instantly sends drops & XP",
                        "§7directly into inventory",
                        "",
                        "§eFeatures:",
                        "§8• §7Direct XP system",
                        "§8• §7Block & mob filters",
                        "§8• §7World exclusions",
                        "",
                        "§eImpact: §aMEDIUM",
                        "§7Click to configure"
                )
        ));

        // This module's status comes from isAutoCleanEnabled, not from an isEnabled method like
        // the other six.
        inv.setItem(11, createModuleItem(
                Material.LAVA_BUCKET,
                "§6AutoCleaner",
                plugin.getCleanerService().isAutoCleanEnabled(),
                List.of(
                        "§7Automatically removes",
                        "§7lag-causing entities",
                        "",
                        "§eFeatures:",
                        "§8• §7Timed cleanup",
                        "§8• §7Warning system",
                        "§8• §7Entity exclusions",
                        "",
                        "§eImpact: §6HIGH",
                        "§7Click to configure"
                )
        ));

        inv.setItem(12, createModuleItem(
                Material.TNT,
                "§6Explosion Optimizer",
                plugin.getExplosionService().isEnabled(),
                List.of(
                        "§7Optimizes explosions",
                        "§7to reduce lag spikes",
                        "",
                        "§eFeatures:",
                        "§8• §7TNT chain control",
                        "§8• §7Crystal optimization",
                        "§8• §7Blast filters",
                        "",
                        "§eImpact: §cVERY HIGH",
                        "§7Click to configure"
                )
        ));

        inv.setItem(13, createModuleItem(
                Material.ENDER_PEARL,
                "§6Chunk Preventer",
                plugin.getChunksPreventerService().isEnabled(),
                List.of(
                        "§7Prevents movement into",
                        "§7unloaded chunks",
                        "",
                        "§eFeatures:",
                        "§8• §7Custom messages",
                        "§8• §7Movement protection",
                        "§8• §7Fully configurable",
                        "",
                        "§eImpact: §6HIGH",
                        "§7Click to configure"
                )
        ));

        inv.setItem(14, createModuleItem(
                Material.MAGMA_BLOCK,
                "§6AutoGC",
                plugin.getAutoGCService().isEnabled(),
                List.of(
                        "§7Runs Java garbage collection",
                        "§7on a configurable timer",
                        "",
                        "§eFeatures:",
                        "§8• §7Soft or force GC",
                        "§8• §7Console debug output",
                        "§8• §7Reload-safe scheduler",
                        "",
                        "§eImpact: §eLOW",
                        "§7Click to configure"
                )
        ));

        inv.setItem(15, createModuleItem(
                Material.SPECTRAL_ARROW,
                "§6Projectile Remover",
                plugin.getProjectileRemoverModule().isEnabled(),
                List.of(
                        "§7Removes old projectiles",
                        "§7after configurable lifetimes",
                        "",
                        "§eFeatures:",
                        "§8• §7Lifetime cleanup",
                        "§8• §7Hit-ground lifetime",
                        "§8• §7World/projectile exclusions",
                        "",
                        "§eImpact: §6MEDIUM",
                        "§7Click to configure"
                )
        ));

        inv.setItem(16, createModuleItem(
                Material.ARMOR_STAND,
                "§6Entity Activation",
                plugin.getEntityActivationOptimizerModule().isEnabled(),
                List.of(
                        "§7Disables far entity AI",
                        "§7outside activation range",
                        "",
                        "§eFeatures:",
                        "§8• §7Activation range",
                        "§8• §7AI toggle control",
                        "§8• §7Entity/world exclusions",
                        "",
                        "§eImpact: §cVERY HIGH",
                        "§7Click to configure"
                )
        ));

        // Back button — returns to the main menu.
        inv.setItem(22, createNavItem(
                Material.ARROW,
                "§cBack",
                "§7Return to previous menu"
        ));

        // The menu opens only after all slots are filled, so the player never sees it half built.
        player.openInventory(inv);
    }

    /**
     * Creates a module item with a status line prepended to the lore.
     * Green color code indicates enabled; red indicates disabled.
     */
    private ItemStack createModuleItem(
            Material material,
            String name,
            boolean enabled,
            List<String> lore
    ) {

        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();

        // The status is added to the name; for example, name "§6AutoPickup" with enabled true
        // becomes "§6AutoPickup §8[§aEnabled§8]".
        meta.setDisplayName(name + " " + (enabled ? "§8[§aEnabled§8]" : "§8[§cDisabled§8]"));

        // A new mutable list is needed because callers pass an immutable List.of, and the caller's
        // list is never changed; lore order is status line, blank spacer, then the caller's lines,
        // so ten lines passed in give twelve.
        List<String> finalLore = new ArrayList<>();
        finalLore.add(enabled ? "§aModule is currently enabled" : "§cModule is currently disabled");
        finalLore.add("");
        finalLore.addAll(lore);

        meta.setLore(finalLore);
        item.setItemMeta(meta);

        return item;
    }

    /**
     * Creates a simple navigation button with a single-line lore description.
     */
    private ItemStack createNavItem(Material material, String name, String lore) {

        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();

        meta.setDisplayName(name);
        // List.of throws NullPointerException for a null element, so lore must not be null.
        meta.setLore(List.of(lore));

        item.setItemMeta(meta);
        return item;
    }

    /**
     * Creates a background filler glass pane with a blank display name.
     */
    private ItemStack createGlass() {

        ItemStack item = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        ItemMeta meta = item.getItemMeta();

        // A single space makes the hover label show blank text instead of the material's default
        // name.
        meta.setDisplayName(" ");
        item.setItemMeta(meta);

        return item;
    }

    /**
     * Handles clicks inside the Modules GUI.
     * Top-inventory clicks open the appropriate module editor or navigate back.
     */
    @EventHandler
    public void onClick(InventoryClickEvent event) {

        Inventory inventory = event.getView().getTopInventory();

        // The pattern variable holder is bound only when the top inventory's holder is a
        // MenuHolder, so plain chests and other plugins' inventories are skipped.
        if (inventory == null || !(inventory.getHolder() instanceof MenuHolder holder)) return;
        if (holder.getMenuType() != MenuType.MODULES_GUI) return;

        // The cancel runs before the slot check, so while this menu is open even clicks in the
        // player's own inventory are cancelled, which stops shift-clicks from moving items into
        // the menu.
        event.setCancelled(true);

        int raw = event.getRawSlot();

        // Raw slots from 27 upward belong to the player's inventory; such clicks stay cancelled
        // and are otherwise ignored.
        if (raw >= event.getView().getTopInventory().getSize()) {
            return;
        }

        Player player = (Player) event.getWhoClicked();

        // The switch has no default, so filler slots and clicks outside the window, which carry a
        // negative raw slot, do nothing.
        switch (raw) {

            // Each editor is fetched from the plugin when the click happens, and its open method
            // handles its own menu from then on.
            case 10 -> plugin.getAutoPickupGUI().open(player);

            case 11 -> plugin.getCleanerGUI().open(player);

            case 12 -> plugin.getExplosionGUI().open(player);

            case 13 -> plugin.getChunkPreventerGUI().open(player);

            case 14 -> plugin.getAutoGCGUI().open(player);

            case 15 -> plugin.getProjectileRemoverGUI().open(player);

            case 16 -> plugin.getEntityActivationOptimizerGUI().open(player);

            // Back runs the "oc gui" command as the player, so the main menu is opened through
            // command dispatch and not by a direct call.
            case 22 -> player.performCommand("oc gui");
        }
    }
}
