/*
 * Builds the inventory icons that show config values in the settings GUI and applies the edits
 * those icons trigger. Each create method reads the current value, picks a material and passes a
 * name and lore to buildItem. buildLore assembles that lore from the caller's lines, any guide
 * text for the path, and the value and click hints. The handle methods change only the in-memory
 * config, using the same click steps the lore advertises, so saving is left to the caller. String
 * and list edits instead close the inventory and offer the player a prefilled chat command.
 */
package com.selsaro.overclock.Utils;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ConfigEditorUtils implements Listener {

    /**
     * If the item type has no meta, the plain item comes back without a name or lore.
     */
    private ItemStack buildItem(Material mat, String name, List<String> lore) {
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return item;

        meta.setDisplayName(name);
        meta.setLore(lore);
        item.setItemMeta(meta);

        return item;
    }

    public ItemStack item(String name, Material mat, String... lore) {
        return buildItem(mat, name, List.of(lore));
    }

    public ItemStack createBooleanItem(
            String name,
            FileConfiguration file,
            String path,
            String... lore
    ) {
        boolean value = file.getBoolean(path);

        // The candle color mirrors the stored flag; a missing path reads as false, so it shows
        // gray.
        Material mat = value ? Material.GREEN_CANDLE : Material.GRAY_CANDLE;

        List<String> finalLore = buildLore(path, lore);

        // buildLore returns a mutable ArrayList, which is why lines can still be appended here.
        finalLore.add("§eCurrent value: " + value);
        finalLore.add("");
        finalLore.add("§aClick to toggle");

        return buildItem(mat, name, finalLore);
    }

    public ItemStack createMasterToggle(String name, FileConfiguration file, String path, String... lore) {
        boolean value = file.getBoolean(path);

        // Same layout as createBooleanItem, but wool instead of candles sets this toggle apart
        // from the per-setting ones.
        Material mat = value ? Material.GREEN_WOOL : Material.GRAY_WOOL;

        List<String> finalLore = buildLore(path, lore);

        finalLore.add("§eCurrent value: " + value);
        finalLore.add("");
        finalLore.add("§aClick to toggle");

        return buildItem(mat, name, finalLore);
    }

    public ItemStack createIntItem(
            String name,
            Material mat,
            FileConfiguration file,
            String path,
            String... lore
    ) {
        int value = file.getInt(path);

        // These step hints must match the 1 and 5 passed to getClickChange in handleInt.
        List<String> finalLore = buildLore(
                path,
                lore,
                "§eCurrent value: " + value,
                "",
                "§eLeft Click: +1",
                "§eRight Click: -1",
                "§eShift+Left: +5",
                "§eShift+Right: -5"
        );

        return buildItem(mat, name, finalLore);
    }

    public ItemStack createDoubleItem(
            String name,
            Material mat,
            FileConfiguration file,
            String path,
            String... lore
    ) {
        double value = file.getDouble(path);

        List<String> finalLore = buildLore(
                path,
                lore,
                "§eCurrent value: " + value,
                "",
                "§aLeft Click: +0.1",
                "§aRight Click: -0.1",
                "§aShift+Left: +0.5",
                "§aShift+Right: -0.5"
        );

        return buildItem(mat, name, finalLore);
    }

    public ItemStack createStringItem(
            String name,
            Material mat,
            FileConfiguration file,
            String path,
            String... lore
    ) {
        // A missing path shows the literal text null rather than an empty line.
        String value = file.getString(path, "null");

        List<String> finalLore = buildLore(
                path,
                lore,
                "§eCurrent:",
                "§7" + value,
                "",
                "§aClick to edit"
        );

        return buildItem(mat, name, finalLore);
    }

    public ItemStack createListItem(
            String name,
            Material mat,
            FileConfiguration file,
            String path,
            String... lore
    ) {
        // Only the entry count is shown; the entries themselves are edited through chat.
        List<String> list = file.getStringList(path);

        List<String> finalLore = buildLore(
                path,
                lore,
                "§eEntries: " + list.size(),
                "",
                "§aClick to edit list"
        );

        return buildItem(mat, name, finalLore);
    }

    /**
     * The order is fixed. First come the caller's lines, each split at newline characters so one
     * argument can carry several lines. Then, when ConfigComments has guide text for the path, a
     * blank line, a Guide heading and the guide lines in gray. The extra lines come last.
     */
    private List<String> buildLore(
            String path,
            String[] base,
            String... extra
    ) {
        List<String> lore = new ArrayList<>();

        for (String line : base) {
            lore.addAll(List.of(line.split("\n")));
        }

        List<String> guide = ConfigComments.forPath(path);

        if (guide != null && !guide.isEmpty()) {
            lore.add("");
            lore.add("§8Guide:");

            for (String line : guide) {
                lore.add("§7" + line);
            }
        }

        lore.addAll(List.of(extra));

        return lore;
    }

    public void handleInt(
            InventoryClickEvent e,
            String path,
            FileConfiguration config
    ) {
        // A missing path reads as 0, so a first left click stores 1. No bounds apply, so right
        // clicks can push the value below zero. Example: 10 with Shift+Right becomes 5.
        int current = config.getInt(path);

        int change =
                getClickChange(e, 1, 5);

        int newValue =
                current + change;

        config.set(path, newValue);
    }

    public void handleDouble(
            InventoryClickEvent e,
            String path,
            FileConfiguration config
    ) {
        double current =
                config.getDouble(path);

        double change =
                getClickChangeDouble(
                        e,
                        0.1,
                        0.5
                );

        double newValue =
                current + change;

        // Rounds to two decimals to strip floating-point drift: 0.3 + 0.1 gives
        // 0.30000000000000004, which becomes 30 after scaling and rounding, then 0.3.
        newValue =
                Math.round(newValue * 100) / 100.0;

        config.set(path, newValue);
    }

    public void handleBoolean(
            String path,
            FileConfiguration config
    ) {
        // Writes the negation of the current flag; an absent path reads as false and so becomes
        // true.
        config.set(
                path,
                !config.getBoolean(path)
        );
    }

    private int getClickChange(
            InventoryClickEvent e,
            int normal,
            int shift
    ) {

        // Left is tested before right, and Shift selects the larger step. Any other click, such as
        // middle or a number key, returns 0 and leaves the value as it was.
        if (e.isLeftClick()) {

            return e.isShiftClick()
                    ? shift
                    : normal;

        } else if (e.isRightClick()) {

            return e.isShiftClick()
                    ? -shift
                    : -normal;
        }

        return 0;
    }

    /**
     * Same rules as getClickChange, for fractional steps.
     */
    private double getClickChangeDouble(
            InventoryClickEvent e,
            double normal,
            double shift
    ) {

        if (e.isLeftClick()) {

            return e.isShiftClick()
                    ? shift
                    : normal;

        } else if (e.isRightClick()) {

            return e.isShiftClick()
                    ? -shift
                    : -normal;
        }

        return 0.0;
    }

    public void sendSuggest(Player p, String command, String message) {

        // Clicking the chat line puts the command into the player's chat input without sending it,
        // so they can finish it before pressing enter.
        p.sendMessage(
                Component.text(message)
                        .clickEvent(
                                ClickEvent.suggestCommand(command)
                        )
        );
    }

    public void handleString(
            Player p,
            String cmd
    ) {
        p.closeInventory();

        sendSuggest(
                p,
                cmd,
                "§eClick to EDIT"
        );
    }

    public void handleList(
            InventoryClickEvent e,
            String cmd
    ) {

        if (!(e.getWhoClicked()
                instanceof Player p))
            return;

        // Clicks in the player's own inventory, or outside the window, do nothing here.
        if (!isTopInventory(e))
            return;

        // Cancelling stops the clicked icon from being picked up before the inventory closes.
        e.setCancelled(true);

        p.closeInventory();

        sendSuggest(
                p,
                cmd,
                "§aClick to Edit List"
        );
    }

    private boolean isTopInventory(
            InventoryClickEvent e
    ) {

        // getClickedInventory is null when the click lands outside the window, and the null check
        // turns that into false.
        return e.getClickedInventory() != null
                && e.getClickedInventory()
                .equals(e.getView()
                        .getTopInventory());
    }
}
