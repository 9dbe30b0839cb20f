/*
 * Holds the entity cleaner settings, read by load from Modules.cleaner, its messages-settings
 * subsection and the shared Tools.prefix key. Field initialisers and the constructor give some
 * values before the first load, and load overwrites every instance field, so calling it again on
 * reload replaces all earlier values. Message templates pass through
 * ConfigHelper.normalizeTemplate, so %time% and %count% become <time> and <count> tags. Entity
 * lists are upper-cased, while excluded world names keep their case.
 */
package com.selsaro.overclock.Services.ConfigServices;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.configuration.file.FileConfiguration;

public class CleanerConfig {
    /**
     * Shared parser, used only to turn prefixRaw into the prefix Component.
     */
    private static final MiniMessage MINI = MiniMessage.miniMessage();

    public boolean autoClean, announceChat, announceActionBar, announceTitle, warningsEnabled, warningSound;
    public boolean clearCompleteSound, clearItems, clearProjectiles, clearMobs;
    public boolean skipNamedEntities, skipTamedMobs, skipExperienceOrbs;
    public int cleanInterval;
    public List<Integer> warnsBeforeCleanup;
    public List<String> excludedWorlds, excludedItems, excludedMobs;
    public List<String> excludedProjectiles;
    public Component prefix = Component.empty();
    /**
     * Kept alongside the parsed prefix; load resets both from the same Tools.prefix value.
     */
    public String prefixRaw = "<gray>[Overclock]</gray> ";

    public String warningMessage = "";
    public String warningTitle = "";
    public String warningSubtitle = "";
    public String clearCompleteMessage = "";
    public String clearCompleteTitle = "";
    public String clearCompleteSubtitle = "";

    /**
     * Before load, excludedWorlds, excludedItems and excludedMobs stay null; only the warning
     * schedule and the projectile exclusions get values here.
     */
    public CleanerConfig() {
        warnsBeforeCleanup = List.of(300, 150, 30, 15, 5, 4, 3, 2, 1);
        excludedProjectiles = List.of();
    }

    public void load(FileConfiguration cfg) {
        String p = "Modules.cleaner.";
        String mp = "Modules.cleaner.messages-settings.";

        // Reads the same Tools.prefix key as GeneralConfig but parses it here with this class's
        // own MiniMessage instance.
        prefixRaw = ConfigHelper.getString(cfg, "Tools.prefix", "<gray>[Overclock]</gray> ");
        prefix = MINI.deserialize(prefixRaw);

        autoClean = ConfigHelper.getBoolean(cfg, p + "auto-clean", true);
        cleanInterval = ConfigHelper.getInt(cfg, p + "clean-interval", 6);
        // Non-positive and duplicate entries are dropped and the rest are sorted largest first, so
        // [5, 30, 5, 0] becomes [30, 5]; if nothing valid remains, the default schedule is used.
        warnsBeforeCleanup = ConfigHelper.getSortedUniquePositiveIntegers(cfg, p + "warns-before-cleanup",
                List.of(300, 150, 30, 15, 5, 4, 3, 2, 1));

        announceChat = ConfigHelper.getBoolean(cfg, mp + "announce-in.chat", true);
        announceActionBar = ConfigHelper.getBoolean(cfg, mp + "announce-in.actionbar", true);
        announceTitle = ConfigHelper.getBoolean(cfg, mp + "announce-in.title&subtitle", false);

        warningsEnabled = ConfigHelper.getBoolean(cfg, mp + "warnings.enabled", true);
        // With the default text, %time% becomes <time>, giving "...in <gold><time></gold>
        // seconds!".
        warningMessage = ConfigHelper.normalizeTemplate(
                ConfigHelper.getString(cfg, mp + "warnings.message", "<red>Entity cleanup in <gold>%time%</gold> seconds!</red>"));
        warningTitle = ConfigHelper.normalizeTemplate(
                ConfigHelper.getString(cfg, mp + "warnings.title", "<green><bold>Overclock</bold></green>"));
        warningSubtitle = ConfigHelper.normalizeTemplate(
                ConfigHelper.getString(cfg, mp + "warnings.subtitle", "<yellow>Cleaning in <gold>%time%s</gold></yellow>"));
        warningSound = ConfigHelper.getBoolean(cfg, mp + "warnings.sound", true);

        // These clear-complete keys sit directly under Modules.cleaner rather than under
        // messages-settings. The defaults already use <count>, which normalizeTemplate leaves
        // unchanged.
        clearCompleteMessage = ConfigHelper.normalizeTemplate(
                ConfigHelper.getString(cfg, p + "clear-complete.message", "<green>Removed <count> entities!</green>"));
        clearCompleteTitle = ConfigHelper.normalizeTemplate(
                ConfigHelper.getString(cfg, p + "clear-complete.title", "<green><bold>Cleanup Complete</bold></green>"));
        clearCompleteSubtitle = ConfigHelper.normalizeTemplate(
                ConfigHelper.getString(cfg, p + "clear-complete.subtitle", "<gray>Removed <count> entities</gray>"));
        clearCompleteSound = ConfigHelper.getBoolean(cfg, p + "clear-complete.sound", true);

        clearItems = ConfigHelper.getBoolean(cfg, p + "entities.dropped-items", true);
        clearProjectiles = ConfigHelper.getBoolean(cfg, p + "entities.projectiles", true);
        clearMobs = ConfigHelper.getBoolean(cfg, p + "entities.mobs", false);

        skipNamedEntities = ConfigHelper.getBoolean(cfg, p + "skip-named-entities", true);
        skipTamedMobs = ConfigHelper.getBoolean(cfg, p + "skip-tamed-mobs", true);
        skipExperienceOrbs = ConfigHelper.getBoolean(cfg, p + "skip-experience-orbs", false);

        // World names keep their written case; the three entity lists are upper-cased with empty
        // entries removed.
        excludedWorlds = ConfigHelper.getStringList(cfg, p + "excluded-worlds");
        excludedItems = ConfigHelper.getUpperCaseList(cfg, p + "excluded-dropped-items");
        excludedMobs = ConfigHelper.getUpperCaseList(cfg, p + "excluded-mob");
        excludedProjectiles = ConfigHelper.getUpperCaseList(cfg, p + "excluded-projectiles");
    }
}
