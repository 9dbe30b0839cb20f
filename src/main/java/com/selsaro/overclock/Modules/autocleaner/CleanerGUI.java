/*
 * Builds a 54-slot chest menu for editing the cleaner section of the plugin config and handles
 * clicks in it. open fills every slot with a black pane, then places one item per setting, each
 * bound to a config path through ConfigEditorUtils. onClick recognises the menu by its MenuHolder
 * type rather than its title, cancels the click and dispatches on the raw slot. Each case must
 * therefore use the same slot number that open gives that setting. Boolean and interval edits are
 * saved, applied to the plugin and shown by reopening the menu; text and list slots hand off to
 * ConfigEditorUtils with an edit-command prefix.
 */
package com.selsaro.overclock.Modules.autocleaner;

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

public class CleanerGUI implements Listener {

    /**
     * Legacy section-sign colour code; clicks are matched by holder, so changing this title does
     * not affect click handling.
     */
    private static final String TITLE = "§6Cleaner Editor";

    private final Overclock plugin;
    private final ConfigEditorUtils utils;

    public CleanerGUI(Overclock plugin, ConfigEditorUtils utils) {
        this.plugin = plugin;
        this.utils = utils;
    }

    public void open(Player p) {
        FileConfiguration cfg = plugin.getConfig();
        // The holder's MenuType is what onClick checks before claiming a click.
        MenuHolder holder = new MenuHolder(MenuType.CLEANER_EDITOR);
        Inventory inv = Bukkit.createInventory(holder, 54, TITLE);
        // Filling first means the later setItem calls replace the pane only in the slots a setting
        // uses.
        ItemStack filler = utils.item(" ", Material.BLACK_STAINED_GLASS_PANE);

        for (int i = 0; i < inv.getSize(); i++) {
            inv.setItem(i, filler);
        }

        // Slot numbers here must match the cases in onClick; for example, the master toggle placed
        // at 19 is flipped by case 19.
        inv.setItem(19, utils.createBooleanItem("§6Auto Cleaner [MASTER TOGGLE]", cfg, "Modules.cleaner.auto-clean"));
        inv.setItem(12, utils.createIntItem("§6Clean Interval", Material.NAME_TAG, cfg, "Modules.cleaner.clean-interval"));
        inv.setItem(15, utils.createListItem("§6Cleanup Warnings", Material.NAME_TAG, cfg, "Modules.cleaner.warns-before-cleanup"));
        inv.setItem(20, utils.createBooleanItem("§6Chat Announce", cfg, "Modules.cleaner.messages-settings.announce-in.chat"));
        inv.setItem(21, utils.createBooleanItem("§6ActionBar Announce", cfg, "Modules.cleaner.messages-settings.announce-in.actionbar"));
        inv.setItem(28, utils.createBooleanItem("§6Title Announce", cfg, "Modules.cleaner.messages-settings.announce-in.title&subtitle"));
        inv.setItem(23, utils.createBooleanItem("§6Warnings Enabled", cfg, "Modules.cleaner.messages-settings.warnings.enabled"));
        inv.setItem(14, utils.createStringItem("§6Warning Message", Material.NAME_TAG, cfg, "Modules.cleaner.messages-settings.warnings.message"));
        inv.setItem(25, utils.createBooleanItem("§6Warning Sound", cfg, "Modules.cleaner.messages-settings.warnings.sound"));
        inv.setItem(29, utils.createBooleanItem("§6Clear Dropped Items", cfg, "Modules.cleaner.entities.dropped-items"));
        inv.setItem(30, utils.createBooleanItem("§6Clear Projectiles", cfg, "Modules.cleaner.entities.projectiles"));
        inv.setItem(24, utils.createBooleanItem("§6Clear Mobs", cfg, "Modules.cleaner.entities.mobs"));
        inv.setItem(32, utils.createBooleanItem("§6Skip Named Entities", cfg, "Modules.cleaner.skip-named-entities"));
        inv.setItem(33, utils.createBooleanItem("§6Skip Tamed Mobs", cfg, "Modules.cleaner.skip-tamed-mobs"));
        inv.setItem(34, utils.createBooleanItem("§6Skip XP Orbs", cfg, "Modules.cleaner.skip-experience-orbs"));
        inv.setItem(13, utils.createListItem("§6Excluded Worlds", Material.BOOK, cfg, "Modules.cleaner.excluded-worlds"));
        inv.setItem(22, utils.createListItem("§6Excluded Items", Material.CHEST, cfg, "Modules.cleaner.excluded-dropped-items"));
        inv.setItem(11, utils.createStringItem("§6Cleanup Complete Message", Material.NAME_TAG, cfg, "Modules.cleaner.clear-complete.message"));
        inv.setItem(31, utils.createListItem("§6Excluded Mobs", Material.CHEST, cfg, "Modules.cleaner.excluded-mob"));
        // Slot 40 has no config path; onClick handles it by closing the menu and running the
        // modules command as the player.
        inv.setItem(40, utils.item("§cBack", Material.ARROW, "§7Return to modules menu"));

        p.openInventory(inv);
    }

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        // The pattern binding supplies the Player the handlers need; clicks by any other
        // HumanEntity are ignored.
        if (!(e.getWhoClicked() instanceof Player p)) return;
        Inventory top = e.getView().getTopInventory();
        if (top == null) return;
        // Only inventories created by open carry this holder and type, so clicks in other menus
        // pass through untouched.
        if (!(top.getHolder() instanceof MenuHolder holder) || holder.getMenuType() != MenuType.CLEANER_EDITOR) return;

        // Cancelled before dispatch, so no click made while this menu is on top can move items,
        // including clicks in the player's own inventory.
        e.setCancelled(true);
        FileConfiguration cfg = plugin.getConfig();

        // Raw slots 0 to 53 belong to the menu; clicks in the player's inventory have higher raw
        // slots and fall to the default case.
        switch (e.getRawSlot()) {
            case 19 -> toggle(p, "Modules.cleaner.auto-clean");
            case 20 -> toggle(p, "Modules.cleaner.messages-settings.announce-in.chat");
            case 21 -> toggle(p, "Modules.cleaner.messages-settings.announce-in.actionbar");
            case 28 -> toggle(p, "Modules.cleaner.messages-settings.announce-in.title&subtitle");
            case 23 -> toggle(p, "Modules.cleaner.messages-settings.warnings.enabled");
            case 25 -> toggle(p, "Modules.cleaner.messages-settings.warnings.sound");
            case 29 -> toggle(p, "Modules.cleaner.entities.dropped-items");
            case 30 -> toggle(p, "Modules.cleaner.entities.projectiles");
            case 24 -> toggle(p, "Modules.cleaner.entities.mobs");
            case 32 -> toggle(p, "Modules.cleaner.skip-named-entities");
            case 33 -> toggle(p, "Modules.cleaner.skip-tamed-mobs");
            case 34 -> toggle(p, "Modules.cleaner.skip-experience-orbs");
            // The whole event is passed so the handler can inspect the click itself; refresh then
            // saves the result and redraws the menu.
            case 12 -> {
                utils.handleInt(e, "Modules.cleaner.clean-interval", cfg);
                refresh(p);
            }
            // No refresh follows these calls; each passes ConfigEditorUtils the edit command for
            // its key, including the trailing space.
            case 15 -> utils.handleList(e, "/oc edit cleaner warns-before-cleanup ");
            case 14 -> utils.handleString(p, "/oc edit cleaner warnings.message ");
            case 11 -> utils.handleString(p, "/oc edit cleaner clear-complete.message ");
            case 13 -> utils.handleList(e, "/oc edit cleaner excluded-worlds ");
            case 22 -> utils.handleList(e, "/oc edit cleaner excluded-dropped-items ");
            case 31 -> utils.handleList(e, "/oc edit cleaner excluded-mob ");
            case 40 -> {
                p.closeInventory();
                p.performCommand("oc modules");
            }
            default -> {
            }
        }
    }

    /**
     * handleBoolean gets the path and the live config; refresh then saves the change, reapplies
     * plugin state and redraws the menu.
     */
    private void toggle(Player p, String path) {
        utils.handleBoolean(path, plugin.getConfig());
        refresh(p);
    }

    /**
     * The config is saved first, then plugin state is reloaded, then open reads the config again
     * so each item shows the value just set.
     */
    private void refresh(Player p) {
        plugin.saveConfig();
        plugin.reloadPluginState();
        open(p);
    }
}
