/*
 * Holds the auto-cleaner settings as public fields and fills them from a Bukkit FileConfiguration
 * in load. The shared prefix is read from "Tools.prefix" and every other setting from under
 * "Modules.cleaner.". Each read passes its own default to ConfigHelper. The prefix is kept both as
 * raw MiniMessage text and as a parsed Component. CleanerService fetches these settings through
 * the plugin on each timer run, warning and clean pass rather than keeping its own copy.
 */
package com.selsaro.overclock.Modules.autocleaner;

import com.selsaro.overclock.Utils.ConfigHelper;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.configuration.file.FileConfiguration;

public class CleanerConfig {

    /**
     * Shared MiniMessage instance, used only to turn prefixRaw into the prefix Component.
     */
    private static final MiniMessage MINI = MiniMessage.miniMessage();

    /**
     * Raw MiniMessage form of the prefix; load overwrites it and derives prefix from it, so the
     * two match only when both are set through load.
     */
    public String prefixRaw = "<gray>[Overclock]</gray> ";

    /**
     * Warning templates; CleanerService resolves a <time> placeholder (seconds left) and a
     * <prefix> placeholder in them.
     */
    public String  warningMessage = "";
    public String  warningTitle = "";
    public String  warningSubtitle = "";

    /**
     * Completion templates; CleanerService supplies <count> (entities removed) and <prefix>.
     */
    public String  clearCompleteMessage = "";
    public String  clearCompleteTitle = "";
    public String  clearCompleteSubtitle = "";

    /**
     * Empty until load deserializes prefixRaw; CleanerService inserts it wherever a template uses
     * <prefix>.
     */
    public Component prefix                = Component.empty();
    public boolean    autoClean;
    public boolean    announceChat;
    public boolean    announceActionBar;
    public boolean    announceTitle;
    public boolean    warningsEnabled;
    public boolean    warningSound;
    public boolean clearCompleteSound;
    public boolean    clearItems,
                        clearProjectiles,
                        clearMobs,
                        skipNamedEntities,
                        skipTamedMobs,
                        skipExperienceOrbs;
    /**
     * Minutes between cleans; CleanerService multiplies this by 60, so the default 6 gives a
     * 360-second countdown. It stays 0 until load runs.
     */
    public int        cleanInterval;
    /**
     * Seconds-left marks at which warnings fire; CleanerService tests each countdown value with
     * contains, so order does not affect matching and a mark above cleanInterval*60 is never
     * reached.
     */
    public List<Integer> warnsBeforeCleanup = List.of(300, 150, 30, 15, 5, 4, 3, 2, 1);
    /**
     * Only excludedProjectiles has an initializer here; the other three lists stay null until load
     * assigns them, so load must run before CleanerService.performClean reads them.
     */
    public List<String>
                        excludedWorlds,
                        excludedItems,
                        excludedMobs,
                        excludedProjectiles = List.of();

    /**
     * Must run before any field is read; it overwrites every instance field, so calling it again
     * after the file changes replaces all settings.
     */
    public void load(FileConfiguration config) {
        final String cleanerPath = "Modules.cleaner.";
        final String messagesPath = cleanerPath + "messages-settings.";

        prefixRaw = ConfigHelper.getString(config, "Tools.prefix", "<gray>[Overclock]</gray> ");
        prefix = MINI.deserialize(prefixRaw);
        autoClean = ConfigHelper.getBoolean(config, cleanerPath + "auto-clean", true);
        cleanInterval = ConfigHelper.getInt(config, cleanerPath + "clean-interval", 6);
        // The same nine thresholds as the field initializer are passed as the default.
        warnsBeforeCleanup = ConfigHelper.getSortedUniquePositiveIntegers(config, cleanerPath + "warns-before-cleanup", List.of(300, 150, 30, 15, 5, 4, 3, 2, 1));

        announceChat = ConfigHelper.getBoolean(config, messagesPath + "announce-in.chat", true);
        announceActionBar = ConfigHelper.getBoolean(config, messagesPath + "announce-in.actionbar", true);
        announceTitle = ConfigHelper.getBoolean(config, messagesPath + "announce-in.title&subtitle", false);
        warningsEnabled = ConfigHelper.getBoolean(config, messagesPath + "warnings.enabled", true);
        warningMessage = ConfigHelper.normalizeTemplate(ConfigHelper.getString(config, messagesPath + "warnings.message", "<red>Entity cleanup in <gold>%time%</gold> seconds!</red>"));
        warningTitle = ConfigHelper.normalizeTemplate(ConfigHelper.getString(config, messagesPath + "warnings.title", "<green><bold>Overclock</bold></green>"));
        warningSubtitle = ConfigHelper.normalizeTemplate(ConfigHelper.getString(config, messagesPath + "warnings.subtitle", "<yellow>Cleaning in <gold>%time%s</gold></yellow>"));
        warningSound = ConfigHelper.getBoolean(config, messagesPath + "warnings.sound", true);

        // The completion keys sit directly under the cleaner section, not under messages-settings
        // like the warning keys.
        clearCompleteMessage = ConfigHelper.normalizeTemplate(ConfigHelper.getString(config, cleanerPath + "clear-complete.message", "<green>Removed <count> entities!</green>"));
        clearCompleteTitle = ConfigHelper.normalizeTemplate(ConfigHelper.getString(config, cleanerPath + "clear-complete.title", "<green><bold>Cleanup Complete</bold></green>"));
        clearCompleteSubtitle = ConfigHelper.normalizeTemplate(ConfigHelper.getString(config, cleanerPath + "clear-complete.subtitle", "<gray>Removed <count> entities</gray>"));
        clearCompleteSound = ConfigHelper.getBoolean(config, cleanerPath + "clear-complete.sound", true);

        clearItems = ConfigHelper.getBoolean(config, cleanerPath + "entities.dropped-items", true);
        clearProjectiles = ConfigHelper.getBoolean(config, cleanerPath + "entities.projectiles", true);
        clearMobs = ConfigHelper.getBoolean(config, cleanerPath + "entities.mobs", false);
        skipNamedEntities = ConfigHelper.getBoolean(config, cleanerPath + "skip-named-entities", true);
        skipTamedMobs = ConfigHelper.getBoolean(config, cleanerPath + "skip-tamed-mobs", true);
        skipExperienceOrbs = ConfigHelper.getBoolean(config, cleanerPath + "skip-experience-orbs", false);

        excludedWorlds = ConfigHelper.getStringList(config, cleanerPath + "excluded-worlds");
        // Item exclusions are compared with the Material name of a dropped stack; mob and
        // projectile exclusions are compared with EntityType names.
        excludedItems = ConfigHelper.getUpperCaseList(config, cleanerPath + "excluded-dropped-items");
        excludedMobs = ConfigHelper.getUpperCaseList(config, cleanerPath + "excluded-mob");
        excludedProjectiles = ConfigHelper.getUpperCaseList(config, cleanerPath + "excluded-projectiles");
    }
}
