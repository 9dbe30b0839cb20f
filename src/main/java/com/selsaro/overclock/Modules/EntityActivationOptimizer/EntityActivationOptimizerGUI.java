/*
 * Builds a 45-slot chest menu that shows and edits the entity activation settings held in the
 * plugin configuration, and handles clicks in it. open tags the inventory with a MenuHolder of the
 * entity activation type, and onClick uses that tag to recognise its own menu before cancelling
 * the click and dispatching by slot. Each value-changing click writes into the live configuration
 * through the shared editor utilities and may clamp the result. refresh then saves, reloads plugin
 * state and reopens the menu so the items show the new values. List slots pass a command prefix to
 * the utilities instead of editing in place.
 */
package com.selsaro.overclock.Modules.EntityActivationOptimizer;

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

public class EntityActivationOptimizerGUI implements Listener {

    private final Overclock plugin;
    private final ConfigEditorUtils utils;

    public EntityActivationOptimizerGUI(Overclock plugin, ConfigEditorUtils utils) {
        this.plugin = plugin;
        this.utils = utils;
    }

    public void open(Player player) {
        FileConfiguration config = plugin.getConfig();
        MenuHolder holder = new MenuHolder(MenuType.ENTITY_ACTIVATION_EDITOR);
        Inventory inv = Bukkit.createInventory(holder, 45, "§6Entity Activation Editor");
        ItemStack filler = utils.item(" ", Material.BLACK_STAINED_GLASS_PANE);

        // Every slot gets the filler first so the later setItem calls overwrite only the control
        // slots; clicks on filler slots fall through to the switch's default and do nothing.
        for (int i = 0; i < inv.getSize(); i++) inv.setItem(i, filler);

        inv.setItem(13, utils.createMasterToggle("§6Entity Activation [MASTER TOGGLE]", config, "Modules.EntityActivationOptimizer.enabled"));
        inv.setItem(22, utils.createIntItem("§6Task Interval", Material.CLOCK, config,
                "Modules.EntityActivationOptimizer.task-interval-ticks"));
        inv.setItem(12, utils.createDoubleItem("§6Activation Range", Material.ENDER_EYE, config,
                "Modules.EntityActivationOptimizer.activation-range"));
        inv.setItem(14, utils.createBooleanItem("§6Disable AI", config,
                "Modules.EntityActivationOptimizer.disable-ai"));

        inv.setItem(21, utils.createListItem("§6Excluded Entities", Material.CHEST, config,
                "Modules.EntityActivationOptimizer.excluded-entities"));
        inv.setItem(23, utils.createListItem("§6Disabled Worlds", Material.CHEST, config,
                "Modules.EntityActivationOptimizer.disabled-worlds"));

        inv.setItem(40, utils.item("§cBack", Material.ARROW, "§7Return to modules menu"));

        player.openInventory(inv);
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        Inventory top = event.getView().getTopInventory();
        // The menu is the view's top inventory, wherever the click lands
        if (top == null) return;
        if (!(top.getHolder() instanceof MenuHolder holder)) return;
        // Other menus use the same MenuHolder class, so the type check keeps this listener from
        // acting on them.
        if (holder.getMenuType() != MenuType.ENTITY_ACTIVATION_EDITOR) return;
        // Cancelled before dispatch so no item can be taken from or placed into the menu,
        // including clicks in the player's own inventory while this menu is open.
        event.setCancelled(true);

        FileConfiguration config = plugin.getConfig();
        // Raw slots number the top inventory first, so 0 to 44 are menu slots and clicks in the
        // bottom inventory get higher numbers that match no case.
        int slot = event.getRawSlot();

        switch (slot) {
            case 13 -> toggle(player, "Modules.EntityActivationOptimizer.enabled");
            case 22 -> { utils.handleInt(event, "Modules.EntityActivationOptimizer.task-interval-ticks", config);
                // Clamped after the edit so the interval never drops below one tick; if the edit
                // leaves 0, it becomes 1 before saving.
                clampMin(config, "Modules.EntityActivationOptimizer.task-interval-ticks", 1);
                refresh(player); }
            case 12 -> { utils.handleDouble(event, "Modules.EntityActivationOptimizer.activation-range", config);
                // The double overload applies here because the minimum is 1.0; a range left at 0.5
                // is raised to 1.0, which later squares to 1.0.
                clampMin(config, "Modules.EntityActivationOptimizer.activation-range", 1.0);
                refresh(player); }
            case 14 -> toggle(player, "Modules.EntityActivationOptimizer.disable-ai");
            // The prefix ends with a space so text appended after it forms a separate argument.
            case 21 -> utils.handleList(event, "/oc edit EntityActivationOptimizer excluded-entities ");
            case 23 -> utils.handleList(event, "/oc edit EntityActivationOptimizer disabled-worlds ");
            // The menu is closed first so the modules command opens its own view without this one
            // in front.
            case 40 -> { player.closeInventory(); player.performCommand("oc modules"); }
            default -> { }
        }
    }

    private void toggle(Player player, String path) {
        // Toggles do no clamping; they save and redraw right after the flag flips.
        utils.handleBoolean(path, plugin.getConfig()); refresh(player);
    }

    private void clampMin(FileConfiguration config, String path, int min) {
        if (config.getInt(path) < min) config.set(path, min);
    }

    private void clampMin(FileConfiguration config, String path, double min) {
        if (config.getDouble(path) < min) config.set(path, min);
    }

    private void refresh(Player player) {
        // Order matters: saving first writes the edited value, reloading then lets the plugin's
        // state follow it, and reopening rebuilds every item from the updated configuration.
        plugin.saveConfig(); plugin.reloadPluginState(); open(player);
    }
}
