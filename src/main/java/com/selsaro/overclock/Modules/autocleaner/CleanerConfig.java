package com.selsaro.overclock.Modules.autocleaner;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.configuration.file.FileConfiguration;

public class CleanerConfig {

    private static final MiniMessage MINI = MiniMessage.miniMessage();

    public String prefixRaw = "<gray>[Overclock]</gray> ";

    public String  warningMessage = "";
    public String  warningTitle = "";
    public String  warningSubtitle = "";

    public String  clearCompleteMessage = "";
    public String  clearCompleteTitle = "";
    public String  clearCompleteSubtitle = "";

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
    public int        cleanInterval;
    public List<Integer> warnsBeforeCleanup = List.of(300, 150, 30, 15, 5, 4, 3, 2, 1);
    public List<String>
                        excludedWorlds,
                        excludedItems,
                        excludedMobs,
                        excludedProjectiles = List.of();

    public void load(FileConfiguration config) {
        final String cleanerPath = "Modules.cleaner.";
        final String messagesPath = cleanerPath + "messages-settings.";

        prefixRaw = com.selsaro.overclock.Utils.ConfigHelper.getString(config, "Tools.prefix", "<gray>[Overclock]</gray> ");
        prefix = MINI.deserialize(prefixRaw);
        autoClean = com.selsaro.overclock.Utils.ConfigHelper.getBoolean(config, cleanerPath + "auto-clean", true);
        cleanInterval = com.selsaro.overclock.Utils.ConfigHelper.getInt(config, cleanerPath + "clean-interval", 6);
        warnsBeforeCleanup = com.selsaro.overclock.Utils.ConfigHelper.getSortedUniquePositiveIntegers(config, cleanerPath + "warns-before-cleanup", List.of(300, 150, 30, 15, 5, 4, 3, 2, 1));

        announceChat = com.selsaro.overclock.Utils.ConfigHelper.getBoolean(config, messagesPath + "announce-in.chat", true);
        announceActionBar = com.selsaro.overclock.Utils.ConfigHelper.getBoolean(config, messagesPath + "announce-in.actionbar", true);
        announceTitle = com.selsaro.overclock.Utils.ConfigHelper.getBoolean(config, messagesPath + "announce-in.title&subtitle", false);
        warningsEnabled = com.selsaro.overclock.Utils.ConfigHelper.getBoolean(config, messagesPath + "warnings.enabled", true);
        warningMessage = com.selsaro.overclock.Utils.ConfigHelper.normalizeTemplate(com.selsaro.overclock.Utils.ConfigHelper.getString(config, messagesPath + "warnings.message", "<red>Entity cleanup in <gold>%time%</gold> seconds!</red>"));
        warningTitle = com.selsaro.overclock.Utils.ConfigHelper.normalizeTemplate(com.selsaro.overclock.Utils.ConfigHelper.getString(config, messagesPath + "warnings.title", "<green><bold>Overclock</bold></green>"));
        warningSubtitle = com.selsaro.overclock.Utils.ConfigHelper.normalizeTemplate(com.selsaro.overclock.Utils.ConfigHelper.getString(config, messagesPath + "warnings.subtitle", "<yellow>Cleaning in <gold>%time%s</gold></yellow>"));
        warningSound = com.selsaro.overclock.Utils.ConfigHelper.getBoolean(config, messagesPath + "warnings.sound", true);

        clearCompleteMessage = com.selsaro.overclock.Utils.ConfigHelper.normalizeTemplate(com.selsaro.overclock.Utils.ConfigHelper.getString(config, cleanerPath + "clear-complete.message", "<green>Removed <count> entities!</green>"));
        clearCompleteTitle = com.selsaro.overclock.Utils.ConfigHelper.normalizeTemplate(com.selsaro.overclock.Utils.ConfigHelper.getString(config, cleanerPath + "clear-complete.title", "<green><bold>Cleanup Complete</bold></green>"));
        clearCompleteSubtitle = com.selsaro.overclock.Utils.ConfigHelper.normalizeTemplate(com.selsaro.overclock.Utils.ConfigHelper.getString(config, cleanerPath + "clear-complete.subtitle", "<gray>Removed <count> entities</gray>"));
        clearCompleteSound = com.selsaro.overclock.Utils.ConfigHelper.getBoolean(config, cleanerPath + "clear-complete.sound", true);

        clearItems = com.selsaro.overclock.Utils.ConfigHelper.getBoolean(config, cleanerPath + "entities.dropped-items", true);
        clearProjectiles = com.selsaro.overclock.Utils.ConfigHelper.getBoolean(config, cleanerPath + "entities.projectiles", true);
        clearMobs = com.selsaro.overclock.Utils.ConfigHelper.getBoolean(config, cleanerPath + "entities.mobs", false);
        skipNamedEntities = com.selsaro.overclock.Utils.ConfigHelper.getBoolean(config, cleanerPath + "skip-named-entities", true);
        skipTamedMobs = com.selsaro.overclock.Utils.ConfigHelper.getBoolean(config, cleanerPath + "skip-tamed-mobs", true);
        skipExperienceOrbs = com.selsaro.overclock.Utils.ConfigHelper.getBoolean(config, cleanerPath + "skip-experience-orbs", false);

        excludedWorlds = com.selsaro.overclock.Utils.ConfigHelper.getStringList(config, cleanerPath + "excluded-worlds");
        excludedItems = com.selsaro.overclock.Utils.ConfigHelper.getUpperCaseList(config, cleanerPath + "excluded-dropped-items");
        excludedMobs = com.selsaro.overclock.Utils.ConfigHelper.getUpperCaseList(config, cleanerPath + "excluded-mob");
        excludedProjectiles = com.selsaro.overclock.Utils.ConfigHelper.getUpperCaseList(config, cleanerPath + "excluded-projectiles");
    }
}
