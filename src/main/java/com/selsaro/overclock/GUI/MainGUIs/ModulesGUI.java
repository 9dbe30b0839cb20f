/*
 * Shows a 27-slot menu of four optional modules, each marked with its current on/off state, and
 * sends clicks on a module to that module's own settings screen. createModulesGUI reads each
 * service's enabled flag only while it builds the menu, so the menu shows the state as it was when
 * opened and does not change while it stays open. createModuleItem adds the status to the item
 * name and puts a status line and a blank line before the caller's lore. onClick finds the menu by
 * its title, cancels the click, and maps slots 10–13 and 22 to their targets.
 */
package com.selsaro.overclock.GUI.MainGUIs;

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

public class ModulesGUI implements Listener {

    /**
     * onClick relies on this exact title to tell its own menu apart from other inventory views.
     */
    public static final String TITLE = "§6Overclock Modules";
    private final Overclock plugin;

    public ModulesGUI(Overclock plugin) {
        this.plugin = plugin;
    }

    public Inventory createModulesGUI() {
        Inventory gui = Bukkit.createInventory(null, 27, TITLE);

        ItemStack filler = createGlass();
        // The bound 27 is written out here rather than read from gui.getSize(), so it has to match
        // the size passed to createInventory above; the module buttons then replace the filler in
        // their slots.
        for (int i = 0; i < 27; i++) gui.setItem(i, filler);

        // The enabled flag is read once, here, so the player has to reopen the menu to see a
        // module that was toggled in the meantime.
        gui.setItem(10, createModuleItem(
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
                        "§eImpact: §aLOW",
                        "§7Click to configure"
                )
        ));

        gui.setItem(11, createModuleItem(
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

        gui.setItem(12, createModuleItem(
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

        gui.setItem(13, createModuleItem(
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

        // Slot 22 must stay in step with the back case in onClick.
        gui.setItem(22, createNavItem(Material.ARROW, "§cBack", "§7Return to previous menu"));

        return gui;
    }

    /**
     * With enabled true, the name "§6AutoPickup" becomes "§6AutoPickup §8[§aEnabled§8]", and the
     * ten lore lines passed in become twelve: the status line, a blank line, then the ten.
     */
    private ItemStack createModuleItem(Material material, String name, boolean enabled, List<String> lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();

        meta.setDisplayName(name + " " + (enabled ? "§8[§aEnabled§8]" : "§8[§cDisabled§8]"));

        // The lore is copied into a new ArrayList because the callers pass List.of lists, which
        // cannot be changed, so adding the status lines to them directly would throw.
        List<String> finalLore = new ArrayList<>();
        finalLore.add(enabled ? "§aModule is currently enabled" : "§cModule is currently disabled");
        finalLore.add("");
        finalLore.addAll(lore);

        meta.setLore(finalLore);
        item.setItemMeta(meta);

        return item;
    }

    /**
     * The back button gets a single lore line; List.of rejects null, so lore must not be null.
     */
    private ItemStack createNavItem(Material material, String name, String lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();

        meta.setDisplayName(name);
        meta.setLore(List.of(lore));

        item.setItemMeta(meta);
        return item;
    }

    /**
     * The single-space name keeps the filler panes from showing a visible item name.
     */
    private ItemStack createGlass() {
        ItemStack item = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        ItemMeta meta = item.getItemMeta();

        meta.setDisplayName(" ");
        item.setItemMeta(meta);

        return item;
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (!event.getView().getTitle().equals(TITLE)) return;

        // The click is cancelled before the slot range check, so nothing can be moved while this
        // view is open, including items in the player's own inventory.
        event.setCancelled(true);

        int raw = event.getRawSlot();
        // Raw slots at or above the top inventory's size are in the player's inventory and are
        // ignored.
        if (raw >= event.getView().getTopInventory().getSize()) return;

        Player player = (Player) event.getWhoClicked();

        // Slots 10–13 open the module screens in the same order the items were placed above, and
        // slot 22 runs the main menu command. Unlike AdminToolGUI, this menu is not closed first.
        // Filler slots fall through with no effect.
        switch (raw) {
            case 10 -> plugin.getAutoPickupGUI().open(player);
            case 11 -> plugin.getCleanerGUI().open(player);
            case 12 -> plugin.getExplosionGUI().open(player);
            case 13 -> plugin.getChunkPreventerGUI().open(player);
            case 22 -> {
                player.performCommand("oc gui");
            }
        }
    }
}
