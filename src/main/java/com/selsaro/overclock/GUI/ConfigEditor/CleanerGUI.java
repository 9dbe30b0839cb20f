/*
 * Shows a 45-slot menu for the cleaner module's settings and handles clicks on it. open() places
 * items at fixed slots from the live config, and onClick sends each slot to the matching path.
 * Toggles and the interval slot change the config, then refresh() saves it, calls
 * reloadPluginState() and reopens the menu. Message and list slots pass "/oc edit cleaner ..."
 * prefixes to the utils, naming keys registered for cleaner in ConfigEditRegistry. The master
 * toggle here is drawn with createBooleanItem and stored under auto-clean rather than an enabled
 * path.
 */
package com.selsaro.overclock.GUI.ConfigEditor;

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

public class CleanerGUI implements Listener {

    /**
     * Shared by open() and onClick. The title is the only thing that marks the inventory as this
     * menu.
     */
    private static final String TITLE = "§6Cleaner Editor";

    private final Overclock plugin;
    private final ConfigEditorUtils utils;

    public CleanerGUI(Overclock plugin, ConfigEditorUtils utils) {
        this.plugin = plugin;
        this.utils = utils;
    }

    /* ───────────────── Open ───────────────── */

    public void open(Player player) {

        FileConfiguration config = plugin.getConfig();

        // 45 slots make five rows of nine, so the back button at slot 40 sits in the middle of the
        // last row.
        Inventory inv = Bukkit.createInventory(null, 45, TITLE);

        ItemStack filler = utils.item(" ", Material.BLACK_STAINED_GLASS_PANE);
        for (int i = 0; i < inv.getSize(); i++) {
            inv.setItem(i, filler);
        }

        // Master Toggle
        inv.setItem(19, utils.createBooleanItem(
                "§6Auto Cleaner [MASTER TOGGLE]",
                config,
                "Modules.cleaner.auto-clean"
        ));

        // Drawn with createIntItem and changed through handleInt in onClick, so this path holds a
        // whole number.
        inv.setItem(12, utils.createIntItem(
                "§6Clean Interval",
                Material.NAME_TAG,
                config,
                "Modules.cleaner.clean-interval"
        ));

        // warns-before-cleanup is registered as an integer list, though it is drawn with the same
        // list item as the text lists.
        inv.setItem(15, utils.createListItem(
                "§6Cleanup Warnings",
                Material.NAME_TAG,
                config,
                "Modules.cleaner.warns-before-cleanup"
        ));

        inv.setItem(20, utils.createBooleanItem(
                "§6Chat Announce",
                config,
                "Modules.cleaner.messages-settings.announce-in.chat"
        ));

        inv.setItem(21, utils.createBooleanItem(
                "§6ActionBar Announce",
                config,
                "Modules.cleaner.messages-settings.announce-in.actionbar"
        ));

        // The "&" is part of a single key name. "." is the path separator, so "title&subtitle" is
        // one key under announce-in.
        inv.setItem(28, utils.createBooleanItem(
                "§6Title Announce",
                config,
                "Modules.cleaner.messages-settings.announce-in.title&subtitle"
        ));

        inv.setItem(23, utils.createBooleanItem(
                "§6Warnings Enabled",
                config,
                "Modules.cleaner.messages-settings.warnings.enabled"
        ));

        // The key used for text editing is "warnings.message", while this config path has the
        // extra "messages-settings" segment. ConfigEditRegistry maps one to the other.
        inv.setItem(14, utils.createStringItem(
                "§6Warning Message",
                Material.NAME_TAG,
                config,
                "Modules.cleaner.messages-settings.warnings.message"
        ));

        inv.setItem(25, utils.createBooleanItem(
                "§6Warning Sound",
                config,
                "Modules.cleaner.messages-settings.warnings.sound"
        ));

        // Entity toggles
        inv.setItem(29, utils.createBooleanItem(
                "§6Clear Dropped Items",
                config,
                "Modules.cleaner.entities.dropped-items"
        ));

        inv.setItem(30, utils.createBooleanItem(
                "§6Clear Projectiles",
                config,
                "Modules.cleaner.entities.projectiles"
        ));

        inv.setItem(24, utils.createBooleanItem(
                "§6Clear Mobs",
                config,
                "Modules.cleaner.entities.mobs"
        ));

        inv.setItem(32, utils.createBooleanItem(
                "§6Skip Named Entities",
                config,
                "Modules.cleaner.skip-named-entities"
        ));

        inv.setItem(33, utils.createBooleanItem(
                "§6Skip Tamed Mobs",
                config,
                "Modules.cleaner.skip-tamed-mobs"
        ));

        inv.setItem(34, utils.createBooleanItem(
                "§6Skip XP Orbs",
                config,
                "Modules.cleaner.skip-experience-orbs"
        ));

        // Lists
        inv.setItem(13, utils.createListItem(
                "§6Excluded Worlds",
                Material.BOOK,
                config,
                "Modules.cleaner.excluded-worlds"
        ));

        inv.setItem(22, utils.createListItem(
                "§6Excluded Items",
                Material.CHEST,
                config,
                "Modules.cleaner.excluded-dropped-items"
        ));

        inv.setItem(11, utils.createStringItem(
                "§6Cleanup Complete Message",
                Material.NAME_TAG,
                config,
                "Modules.cleaner.clear-complete.message"
        ));

        inv.setItem(31, utils.createListItem(
                "§6Excluded Mobs",
                Material.CHEST,
                config,
                "Modules.cleaner.excluded-mob"
        ));

        // Back
        inv.setItem(40, utils.item("§cBack", Material.ARROW, "§7Return to modules menu"));

        player.openInventory(inv);
    }

    /* ───────────────── Click ───────────────── */

    @EventHandler
    public void onClick(InventoryClickEvent event) {

        if (!(event.getWhoClicked() instanceof Player player)) return;
        if (!event.getView().getTitle().equals(TITLE)) return;

        // Cancelled for every click while this menu is open. This includes raw slots 45 and above
        // in the player's own inventory, which match no case.
        event.setCancelled(true);

        // Used only by the interval case; toggles fetch the config again inside toggle().
        FileConfiguration config = plugin.getConfig();

        switch (event.getRawSlot()) {

            case 19 -> toggle(player, "Modules.cleaner.auto-clean");

            // handleInt gets the click event itself, then refresh() saves and redraws so the new
            // interval shows.
            case 12 -> {
                utils.handleInt(
                        event,
                        "Modules.cleaner.clean-interval",
                        config
                );
                refresh(player);
            }

            // The list and message cases do not call refresh(), so nothing is saved or redrawn
            // here for them.
            case 15 -> utils.handleList(
                    event,
                    "/oc edit cleaner warns-before-cleanup "
            );

            case 20 -> toggle(player, "Modules.cleaner.messages-settings.announce-in.chat");
            case 21 -> toggle(player, "Modules.cleaner.messages-settings.announce-in.actionbar");
            case 28 -> toggle(player, "Modules.cleaner.messages-settings.announce-in.title&subtitle");

            case 23 -> toggle(player, "Modules.cleaner.messages-settings.warnings.enabled");

            case 14 -> utils.handleString(
                    player,
                    "/oc edit cleaner warnings.message "
            );

            case 25 -> toggle(player, "Modules.cleaner.messages-settings.warnings.sound");

            case 29 -> toggle(player, "Modules.cleaner.entities.dropped-items");
            case 30 -> toggle(player, "Modules.cleaner.entities.projectiles");
            case 24 -> toggle(player, "Modules.cleaner.entities.mobs");

            case 32 -> toggle(player, "Modules.cleaner.skip-named-entities");
            case 33 -> toggle(player, "Modules.cleaner.skip-tamed-mobs");
            case 34 -> toggle(player, "Modules.cleaner.skip-experience-orbs");

            case 13 -> utils.handleList(
                    event,
                    "/oc edit cleaner excluded-worlds "
            );

            case 22 -> utils.handleList(
                    event,
                    "/oc edit cleaner excluded-dropped-items "
            );

            case 11 -> utils.handleString(
                    player,
                    "/oc edit cleaner clear-complete.message "
            );

            case 31 -> utils.handleList(
                    event,
                    "/oc edit cleaner excluded-mob "
            );

            // Closes this menu, then runs "oc modules" as the clicking player.
            case 40 -> {
                player.closeInventory();
                player.performCommand("oc modules");
            }
        }
    }

    /* ───────────────── Helpers ───────────────── */

    private void toggle(Player player, String path) {
        utils.handleBoolean(path, plugin.getConfig());
        refresh(player);
    }

    /**
     * The change is written to the file before reloadPluginState() runs, and open() then rebuilds
     * every item from getConfig().
     */
    private void refresh(Player player) {
        plugin.saveConfig();
        plugin.reloadPluginState();
        open(player);
    }
}
