/*
 * Holds the auto-pickup settings read from Modules.auto-pickup, using defaults for missing keys.
 * AutoPickupService reads these public fields on every event, so load must have run first. The
 * inventory-full text is parsed into a Component once here rather than for each message.
 */
package com.selsaro.overclock.Modules.autopickup;

import com.selsaro.overclock.Managers.MessagesManager;
import com.selsaro.overclock.Utils.ConfigHelper;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.configuration.file.FileConfiguration;

public class AutoPickupConfig {
    public boolean enabled;
    public boolean blockEnabled;
    public boolean blockIgnoreCreative;
    public boolean blockIgnoreSilk;
    /**
     * When false, the list excludes the named blocks; when true, only the named blocks get
     * auto-pickup.
     */
    public boolean blockInvert;
    /**
     * Compared against Material enum names such as STONE, so entries are loaded upper-cased.
     */
    public List<String> blockList = List.of();
    public boolean mobEnabled;
    public boolean mobIgnoreCreative;
    public boolean mobInvert;
    public List<String> mobList;
    public boolean xpBreak;
    public boolean xpKill;
    public boolean xpIgnoreCreative;
    /**
     * Applied to vanilla XP before rounding; the default 1.0 leaves the amount unchanged.
     */
    public double xpMultiplier;
    /**
     * World names are not upper-cased, so they must match the world's name exactly, case included.
     */
    public List<String> disabledDropWorlds;
    public List<String> disabledXpWorlds;
    public Component inventoryFullMessage = Component.empty();

    public void load(FileConfiguration config) {
        String path = "Modules.auto-pickup.";
        enabled = ConfigHelper.getBoolean(config, path + "enabled", false);
        blockEnabled = ConfigHelper.getBoolean(config, path + "blocks-break.enabled", false);
        blockIgnoreCreative = ConfigHelper.getBoolean(config, path + "blocks-break.ignore-creative-mode", false);
        blockIgnoreSilk = ConfigHelper.getBoolean(config, path + "blocks-break.ignore-silk-touch", false);
        blockInvert = ConfigHelper.getBoolean(config, path + "blocks-break.invert", false);
        blockList = ConfigHelper.getUpperCaseList(config, path + "blocks-break.list");
        mobEnabled = ConfigHelper.getBoolean(config, path + "mobs-kill.enabled", false);
        mobIgnoreCreative = ConfigHelper.getBoolean(config, path + "mobs-kill.ignore-creative-mode", false);
        mobInvert = ConfigHelper.getBoolean(config, path + "mobs-kill.invert", false);
        mobList = ConfigHelper.getUpperCaseList(config, path + "mobs-kill.list");
        xpBreak = ConfigHelper.getBoolean(config, path + "direct-xp.directxp-onbreak", false);
        xpKill = ConfigHelper.getBoolean(config, path + "direct-xp.directxp-onkill", false);
        xpIgnoreCreative = ConfigHelper.getBoolean(config, path + "direct-xp.ignore-creative-mode", false);
        xpMultiplier = ConfigHelper.getDouble(config, path + "direct-xp.xp-multiplier", 1.0d);
        disabledDropWorlds = ConfigHelper.getStringList(config, path + "disabled-directdrops-worlds");
        disabledXpWorlds = ConfigHelper.getStringList(config, path + "disabled-directxp-worlds");
        // The fallback text is used when the key is absent, then parsed like any configured
        // message.
        String rawInventoryFull = ConfigHelper.getString(
                config,
                path + "messages.inventory-full",
                "<red>Your inventory is full!</red>"
        );
        inventoryFullMessage = MessagesManager.parse(rawInventoryFull);
    }
}
