/*
 * Builds a 54-slot chest menu for every auto-pickup key, tags it with a PICKUP_EDITOR MenuHolder,
 * and handles clicks on it. Boolean and double slots change plugin.getConfig through
 * ConfigEditorUtils, then save, reload plugin state and reopen the menu. List and string slots
 * hand off an /oc edit command prefix instead. The slot numbers placed in open and those in the
 * onClick switch are kept in step by hand, so moving an item means changing both.
 */
package com.selsaro.overclock.Modules.autopickup;

import com.selsaro.overclock.GUIs.MenuHolder;
import com.selsaro.overclock.GUIs.MenuType;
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

public class AutoPickupGUI implements Listener {

    private static final String TITLE = "§6AutoPickup Editor";

    private final Overclock plugin;
    private final ConfigEditorUtils utils;

    public AutoPickupGUI(Overclock plugin, ConfigEditorUtils utils) {
        this.plugin = plugin;
        this.utils = utils;
    }

    public void open(Player player) {
        FileConfiguration config = plugin.getConfig();
        Inventory inv = Bukkit.createInventory(new MenuHolder(MenuType.PICKUP_EDITOR), 54, TITLE);

        ItemStack filler = utils.item(" ", Material.BLACK_STAINED_GLASS_PANE);
        // Every slot gets a pane first; the setItem calls below replace only the slots that carry
        // a setting.
        for (int i = 0; i < inv.getSize(); i++) inv.setItem(i, filler);

        // Items are grouped below by key prefix, not by position: slot 13, for example, holds a
        // blocks-break key between XP slots 12 and 14.
        inv.setItem(22, utils.createMasterToggle(
                "§6AutoPickup [MASTER TOGGLE]", config, "Modules.auto-pickup.enabled"));

        // MISC
        inv.setItem(11, utils.createDoubleItem(
                "§6XP Multiplier", Material.NAME_TAG, config,
                "Modules.auto-pickup.direct-xp.xp-multiplier"));
        inv.setItem(12, utils.createBooleanItem(
                "§6XP on Mob Kill", config,
                "Modules.auto-pickup.direct-xp.directxp-onkill"));
        inv.setItem(14, utils.createBooleanItem(
                "§6Ignore Creative (XP)", config,
                "Modules.auto-pickup.direct-xp.ignore-creative-mode"));
        inv.setItem(32, utils.createBooleanItem(
                "§6XP on Block Break", config,
                "Modules.auto-pickup.direct-xp.directxp-onbreak"));

        // MESSAGES
        inv.setItem(19, utils.createStringItem(
                "§6Inventory Full Message", Material.NAME_TAG, config,
                "Modules.auto-pickup.messages.inventory-full"));

        // BLOCKS
        inv.setItem(20, utils.createBooleanItem(
                "§6Block AutoPickup", config,
                "Modules.auto-pickup.blocks-break.enabled"));
        inv.setItem(21, utils.createBooleanItem(
                "§6Ignore Creative (Blocks)", config,
                "Modules.auto-pickup.blocks-break.ignore-creative-mode"));
        inv.setItem(13, utils.createBooleanItem(
                "§6Ignore Silk Touch", config,
                "Modules.auto-pickup.blocks-break.ignore-silk-touch"));
        inv.setItem(23, utils.createBooleanItem(
                "§6Invert Block List", config,
                "Modules.auto-pickup.blocks-break.invert"));
        inv.setItem(29, utils.createListItem(
                "§6Block Filter List", Material.NAME_TAG, config,
                "Modules.auto-pickup.blocks-break.list"));

        // MOBS
        inv.setItem(24, utils.createBooleanItem(
                "§6Mob AutoPickup", config,
                "Modules.auto-pickup.mobs-kill.enabled"));
        inv.setItem(30, utils.createBooleanItem(
                "§6Ignore Creative (Mobs)", config,
                "Modules.auto-pickup.mobs-kill.ignore-creative-mode"));
        inv.setItem(31, utils.createBooleanItem(
                "§6Invert Mob List", config,
                "Modules.auto-pickup.mobs-kill.invert"));
        inv.setItem(25, utils.createListItem(
                "§6Mob Filter List", Material.NAME_TAG, config,
                "Modules.auto-pickup.mobs-kill.list"));

        // AutoPickupService matches both world lists by exact world name.
        inv.setItem(33, utils.createListItem(
                "§6Disabled Drop Worlds", Material.NAME_TAG, config,
                "Modules.auto-pickup.disabled-directdrops-worlds"));
        inv.setItem(15, utils.createListItem(
                "§6Disabled XP Worlds", Material.NAME_TAG, config,
                "Modules.auto-pickup.disabled-directxp-worlds"));

        inv.setItem(40, utils.item("§cBack", Material.ARROW, "§7Return to modules menu"));

        player.openInventory(inv);
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;

        Inventory inventory = event.getView().getTopInventory();
        if (inventory == null) return;
        // The menu is recognised by the holder type of the top inventory, so other chest menus
        // with the same title are not intercepted.
        if (!(inventory.getHolder() instanceof MenuHolder holder)) return;
        if (holder.getMenuType() != MenuType.PICKUP_EDITOR) return;

        // Cancelling before the switch blocks item movement for every click while this menu is
        // open, including raw slots 54 and above in the player's own inventory, which match no
        // case.
        event.setCancelled(true);
        FileConfiguration config = plugin.getConfig();

        switch (event.getRawSlot()) {
            case 22 -> toggle(player, "Modules.auto-pickup.enabled");
            // The double editor changes the multiplier from the click, then refresh saves it and
            // reopens the menu.
            case 11 -> { utils.handleDouble(event, "Modules.auto-pickup.direct-xp.xp-multiplier", config); refresh(player); }
            case 12 -> toggle(player, "Modules.auto-pickup.direct-xp.directxp-onkill");
            case 13 -> toggle(player, "Modules.auto-pickup.blocks-break.ignore-silk-touch");
            case 14 -> toggle(player, "Modules.auto-pickup.direct-xp.ignore-creative-mode");
            // These list and string cases change nothing here and call no refresh. They pass
            // ConfigEditorUtils an /oc edit prefix that ends in a space and names the key relative
            // to Modules.auto-pickup.
            case 15 -> utils.handleList(event, "/oc edit auto-pickup disabled-directxp-worlds ");
            case 19 -> utils.handleString(player, "/oc edit auto-pickup messages.inventory-full ");
            case 20 -> toggle(player, "Modules.auto-pickup.blocks-break.enabled");
            case 21 -> toggle(player, "Modules.auto-pickup.blocks-break.ignore-creative-mode");
            case 23 -> toggle(player, "Modules.auto-pickup.blocks-break.invert");
            case 24 -> toggle(player, "Modules.auto-pickup.mobs-kill.enabled");
            case 25 -> utils.handleList(event, "/oc edit auto-pickup mobs-kill.list ");
            case 29 -> utils.handleList(event, "/oc edit auto-pickup blocks-break.list ");
            case 30 -> toggle(player, "Modules.auto-pickup.mobs-kill.ignore-creative-mode");
            case 31 -> toggle(player, "Modules.auto-pickup.mobs-kill.invert");
            case 32 -> toggle(player, "Modules.auto-pickup.direct-xp.directxp-onbreak");
            case 33 -> utils.handleList(event, "/oc edit auto-pickup disabled-directdrops-worlds ");
            // Closing first and then running oc modules as the player returns them to the module
            // list.
            case 40 -> { player.closeInventory(); player.performCommand("oc modules"); }
        }
    }

    /**
     * Flips the boolean at path in the live config, then saves and redraws the menu.
     */
    private void toggle(Player player, String path) {
        utils.handleBoolean(path, plugin.getConfig());
        refresh(player);
    }

    /**
     * saveConfig writes the in-memory config to disk before reloadPluginState runs, and open
     * rebuilds the items from the updated values.
     */
    private void refresh(Player player) {
        plugin.saveConfig();
        plugin.reloadPluginState();
        open(player);
    }
}
