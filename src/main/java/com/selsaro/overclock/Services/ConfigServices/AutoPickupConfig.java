/*
 * Holds the auto-pickup module settings as public fields that load fills from the
 * Modules.auto-pickup section, reading each key through ConfigHelper so that a null configuration
 * yields the defaults. Block and mob lists are stored upper-cased, while the two world lists keep
 * their written case. Every switch defaults to off and the XP multiplier defaults to 1.0.
 */
package com.selsaro.overclock.Services.ConfigServices;

import com.selsaro.overclock.Managers.MessagesManager;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.configuration.file.FileConfiguration;

public class AutoPickupConfig {
    public boolean enabled, xpBreak, xpKill, xpIgnoreCreative;
    public boolean blockEnabled, blockIgnoreCreative, blockIgnoreSilk, blockInvert;
    public boolean mobEnabled, mobIgnoreCreative, mobInvert;
    /**
     * Only blockList and inventoryFullMessage start non-null; mobList and both world lists stay
     * null until load runs.
     */
    public List<String> blockList = List.of();
    public List<String> mobList;
    public List<String> disabledDropWorlds;
    public List<String> disabledXpWorlds;
    public Component inventoryFullMessage = Component.empty();
    public double xpMultiplier;

    public void load(FileConfiguration cfg) {
        String p = "Modules.auto-pickup.";
        enabled = ConfigHelper.getBoolean(cfg, p + "enabled", false);
        blockEnabled = ConfigHelper.getBoolean(cfg, p + "blocks-break.enabled", false);
        blockIgnoreCreative = ConfigHelper.getBoolean(cfg, p + "blocks-break.ignore-creative-mode", false);
        blockIgnoreSilk = ConfigHelper.getBoolean(cfg, p + "blocks-break.ignore-silk-touch", false);
        blockInvert = ConfigHelper.getBoolean(cfg, p + "blocks-break.invert", false);
        // Entries are upper-cased and empty ones are dropped, so a written "stone" is stored as
        // "STONE".
        blockList = ConfigHelper.getUpperCaseList(cfg, p + "blocks-break.list");
        mobEnabled = ConfigHelper.getBoolean(cfg, p + "mobs-kill.enabled", false);
        mobIgnoreCreative = ConfigHelper.getBoolean(cfg, p + "mobs-kill.ignore-creative-mode", false);
        mobInvert = ConfigHelper.getBoolean(cfg, p + "mobs-kill.invert", false);
        mobList = ConfigHelper.getUpperCaseList(cfg, p + "mobs-kill.list");
        xpBreak = ConfigHelper.getBoolean(cfg, p + "direct-xp.directxp-onbreak", false);
        xpKill = ConfigHelper.getBoolean(cfg, p + "direct-xp.directxp-onkill", false);
        xpIgnoreCreative = ConfigHelper.getBoolean(cfg, p + "direct-xp.ignore-creative-mode", false);
        // A missing or unreadable key gives 1.0.
        xpMultiplier = ConfigHelper.getDouble(cfg, p + "direct-xp.xp-multiplier", 1.0D);
        // World names are copied as written, without any change of case.
        disabledDropWorlds = ConfigHelper.getStringList(cfg, p + "disabled-directdrops-worlds");
        disabledXpWorlds = ConfigHelper.getStringList(cfg, p + "disabled-directxp-worlds");
        // The MiniMessage fallback text is used only when the key is absent; the resulting string
        // goes to MessagesManager.parse to become the stored Component.
        inventoryFullMessage = MessagesManager.parse(ConfigHelper.getString(cfg, p + "messages.inventory-full",
                "<red>Your inventory is full!</red>"));
    }
}
