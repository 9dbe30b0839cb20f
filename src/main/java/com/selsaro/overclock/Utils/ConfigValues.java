/*
 * Reads the main plugin config and three module configs into immutable records, one per feature,
 * and hands them out through accessor methods. The constructor calls reload(), which rebuilds
 * every record at once, so the getters return the most recent snapshot and callers that fetch a
 * record on each use see changes after the next reload. Text settings become Adventure components
 * through MiniMessage or the legacy ampersand format. Message templates have their percent
 * placeholders rewritten to tags. Name lists are upper-cased or, for explosions, resolved to
 * Material and EntityType values, with unknown names dropped.
 */
package com.selsaro.overclock.utils;

import com.selsaro.overclock.Overclock;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.EntityType;

public final class ConfigValues {
    /**
     * Shared by all the loaders below, so one parser instance serves every reload.
     */
    private static final MiniMessage MINI = MiniMessage.miniMessage();
    private static final LegacyComponentSerializer LEGACY_AMP = LegacyComponentSerializer.legacyAmpersand();
    private final Overclock plugin;
    private final ModulesConfigUtils modulesConfig;
    /**
     * Each snapshot field is replaced as a whole by reload(); a caller that kept an old record
     * keeps the old values.
     */
    private General general;
    private SafeKill safeKill;
    private AutoPickup autoPickup;
    private Cleaner cleaner;
    private Explosion explosion;
    private StopUnloadChunks stopUnloadChunks;

    public ConfigValues(Overclock plugin, ModulesConfigUtils modulesConfig) {
        this.plugin = plugin;
        this.modulesConfig = modulesConfig;
        reload();
    }

    /**
     * All four configs are fetched first, and each loader reads only the config it is handed:
     * general, safe-kill, the cleaner prefix and chunk settings come from the main config, and the
     * rest come from the module configs.
     */
    public void reload() {
        FileConfiguration main = plugin.getConfig();
        FileConfiguration cleanerConfig = modulesConfig.get();
        FileConfiguration pickupConfig = modulesConfig.getPickupconfig();
        FileConfiguration explosionConfig = modulesConfig.getexplosion();

        this.general = loadGeneral(main);
        this.safeKill = loadSafeKill(main);
        this.autoPickup = loadAutoPickup(pickupConfig);
        this.cleaner = loadCleaner(main, cleanerConfig);
        this.explosion = loadExplosion(explosionConfig);
        this.stopUnloadChunks = loadStopUnloadChunks(main);
    }

    public General general() {return general;}

    public SafeKill safeKill() {return safeKill;}

    public AutoPickup autoPickup() {return autoPickup;}

    public Cleaner cleaner() {return cleaner;}

    public Explosion explosion() {return explosion;}

    public StopUnloadChunks stopUnloadChunks() {return stopUnloadChunks;}

    private General loadGeneral(FileConfiguration config) {
        // Parsed with MiniMessage only, so ampersand colour codes in the prefix stay as literal
        // text.
        String prefixRaw = config.getString("extras.prefix", "<gray>[Overclock]</gray> ");
        Component prefix = MINI.deserialize(prefixRaw);
        int benchmarkDuration = config.getInt("extras.benchmark-duration", 30);
        boolean trackUpdates = config.getBoolean("extras.track-updates", true);
        return new General(prefix, benchmarkDuration, trackUpdates);
    }

    private SafeKill loadSafeKill(FileConfiguration config) {
        // The three dont-clear lists are upper-cased. By default renamed projectiles are cleared,
        // while renamed creatures, pets and renamed items are not.
        String base = "kill.";
        return new SafeKill(
                config.getBoolean(base + "creatures.clear-renamed", false),
                config.getBoolean(base + "creatures.clear-pets", false),
                upperCase(config.getStringList(base + "creatures.dont-clear")),
                config.getBoolean(base + "items.clear-renamed", false),
                upperCase(config.getStringList(base + "items.dont-clear")),
                config.getBoolean(base + "projectiles.clear-renamed", true),
                upperCase(config.getStringList(base + "projectiles.dont-clear"))
        );
    }

    private AutoPickup loadAutoPickup(FileConfiguration config) {
        String rawMsgInventoryFull = config.getString("messages.inventory-full", "<red>Your inventory is full!</red>");
        // Any ampersand switches to the legacy parser, so "&cInventory full" becomes red text,
        // while "<red>Inventory full</red>" goes through MiniMessage.
        Component inventoryFull = rawMsgInventoryFull.contains("&") ? LEGACY_AMP.deserialize(rawMsgInventoryFull) : MINI.deserialize(rawMsgInventoryFull);
        // Most keys here pass no fallback value, unlike the multiplier's 1.0. The block and mob
        // lists are upper-cased, but the two world lists keep their case.
        return new AutoPickup(
                config.getBoolean("enabled"),
                config.getBoolean("blocks-break.enabled"),
                config.getBoolean("blocks-break.ignore-creative-mode"),
                config.getBoolean("blocks-break.ignore-silk-touch"),
                config.getBoolean("blocks-break.invert"),
                upperCase(config.getStringList("blocks-break.list")),
                config.getBoolean("mobs-kill.enabled"),
                config.getBoolean("mobs-kill.ignore-creative-mode"),
                config.getBoolean("mobs-kill.invert"),
                upperCase(config.getStringList("mobs-kill.list")),
                config.getBoolean("direct-xp.directxp-onbreak"),
                config.getBoolean("direct-xp.directxp-onkill"),
                config.getBoolean("direct-xp.ignore-creative-mode"),
                config.getDouble("direct-xp.xp-multiplier", 1.0),
                config.getStringList("disabled-directdrops-worlds"),
                config.getStringList("disabled-directxp-worlds"),
                inventoryFull
        );
    }

    /**
     * The prefix is read twice and kept both as raw text and as a parsed component. Templates pass
     * through normalizeTemplate, so %time% and %count% in the file become tags. Auto-clean is on
     * by default with an interval of 6, and mobs are left alone unless enabled. Excluded worlds
     * keep their case, while the three exclusion lists are upper-cased.
     */
    private Cleaner loadCleaner(FileConfiguration mainConfig, FileConfiguration cleanerConfig) {
        String cleanerPath = "cleaner.";
        String messagesPath = "cleaner.messages-settings.";
        return new Cleaner(
                mainConfig.getString("extras.prefix", "<gray>[Overclock]</gray> "),
                MINI.deserialize(mainConfig.getString("extras.prefix", "<gray>[Overclock]</gray> ")),
                cleanerConfig.getBoolean(cleanerPath + "auto-clean", true),
                cleanerConfig.getInt(cleanerPath + "clean-interval", 6),
                cleanerConfig.getBoolean(messagesPath + "announce-in.chat", true),
                cleanerConfig.getBoolean(messagesPath + "announce-in.actionbar", true),
                cleanerConfig.getBoolean(messagesPath + "announce-in.title&subtitle", false),
                cleanerConfig.getBoolean(messagesPath + "warnings.enabled", true),
                normalizeTemplate(cleanerConfig.getString(messagesPath + "warnings.message", "<red>Entity cleanup in <gold>%time%</gold> seconds!</red>")),
                normalizeTemplate(cleanerConfig.getString(messagesPath + "warnings.title", "<green><bold>Overclock</bold></green>")),
                normalizeTemplate(cleanerConfig.getString(messagesPath + "warnings.subtitle", "<yellow>Cleaning in <gold>%time%s</gold></yellow>")),
                cleanerConfig.getBoolean(messagesPath + "warnings.sound", true),
                normalizeTemplate(cleanerConfig.getString(cleanerPath + "clear-complete.message", "<green>Removed <count> entities!</green>")),
                normalizeTemplate(cleanerConfig.getString(cleanerPath + "clear-complete.title", "<green><bold>Cleanup Complete</bold></green>")),
                normalizeTemplate(cleanerConfig.getString(cleanerPath + "clear-complete.subtitle", "<gray>Removed <count> entities</gray>")),
                cleanerConfig.getBoolean(cleanerPath + "clear-complete.sound", true),
                cleanerConfig.getBoolean(cleanerPath + "entities.dropped-items", true),
                cleanerConfig.getBoolean(cleanerPath + "entities.projectiles", true),
                cleanerConfig.getBoolean(cleanerPath + "entities.mobs", false),
                cleanerConfig.getBoolean(cleanerPath + "skip-named-entities", true),
                cleanerConfig.getBoolean(cleanerPath + "skip-tamed-mobs", true),
                cleanerConfig.getBoolean(cleanerPath + "skip-experience-orbs", false),
                cleanerConfig.getStringList(cleanerPath + "excluded-worlds"),
                upperCase(cleanerConfig.getStringList(cleanerPath + "excluded-dropped-items")),
                upperCase(cleanerConfig.getStringList(cleanerPath + "excluded-mob")),
                upperCase(cleanerConfig.getStringList(cleanerPath + "excluded-projectiles"))
        );
    }

    private Explosion loadExplosion(FileConfiguration config) {
        Set<Material> skipMaterials = new HashSet<>();
        // Names are upper-cased before valueOf, so "tnt" resolves to Material.TNT. A name that is
        // not a constant throws IllegalArgumentException, which is swallowed so that entry is
        // skipped without aborting the load.
        for (String material : config.getStringList("skip-list")) {
            try {
                skipMaterials.add(Material.valueOf(material.toUpperCase()));
            } catch (IllegalArgumentException ignored) {}
        }
        Set<EntityType> damageEntities = new HashSet<>();
        // Uses the same lookup for entity types; an empty or fully invalid list leaves the set
        // empty, which turns off the blast-damage filter in the explosion handler.
        for (String type : config.getStringList("blast-damage-on")) {
            try {
                damageEntities.add(EntityType.valueOf(type.toUpperCase()));
            } catch (IllegalArgumentException ignored) {}
        }
        // The height default of 320 is the value the explosion handler treats as no height limit.
        return new Explosion(
                config.getBoolean("enabled", true),
                config.getInt("clear-blasts-blocklist-above", 320),
                config.getBoolean("clear-blasts-drops", false),
                new HashSet<>(config.getStringList("disabled-worlds")),
                skipMaterials,
                config.getBoolean("invert", false),
                damageEntities,
                config.getBoolean("tnt-chain", true),
                config.getBoolean("crystal-chain", true)
        );
    }

    private StopUnloadChunks loadStopUnloadChunks(FileConfiguration config) {
        // Only the message has a fallback here, and it is parsed with MiniMessage alone.
        String rawMsg = config.getString("extras.prevent-moving-into-unloaded-chunks.msg", "<red>This chunk is not loaded yet, please wait</red>");
        return new StopUnloadChunks(
                config.getBoolean("extras.prevent-moving-into-unloaded-chunks.enabled"),
                config.getBoolean("extras.prevent-moving-into-unloaded-chunks.send-msg"),
                MINI.deserialize(rawMsg)
        );
    }

    /**
     * Builds a new list and leaves the input unchanged; toUpperCase() without a locale uses the
     * default locale, and an empty input gives an empty list.
     */
    private List<String> upperCase(List<String> values) {
        List<String> result = new ArrayList<>();
        for (String value : values) {
            result.add(value.toUpperCase());
        }
        return result;
    }

    /**
     * Only the two percent placeholders are rewritten, so "Cleaning in %time%s" becomes "Cleaning
     * in <time>s". Templates that already use tags pass through unchanged, and a null value
     * becomes an empty string.
     */
    private String normalizeTemplate(String value) {
        if (value == null) { return ""; }
        return value.replace("%time%", "<time>")
                .replace("%count%", "<count>");
    }

    public record General(Component prefix, int benchmarkDuration, boolean trackUpdates) {}

    /**
     * The three name lists hold upper-cased entries.
     */
    public record SafeKill(boolean creaturesClearRenamed, boolean creaturesClearPets, List<String> creaturesDontClear,
                           boolean itemsClearRenamed, List<String> itemsDontClear, boolean projectilesClearRenamed,
                           List<String> projectilesDontClear) {}

    public record AutoPickup(boolean enabled, boolean blockEnabled, boolean blockIgnoreCreative,
                             boolean blockIgnoreSilk, boolean blockInvert, List<String> blockList,
                             boolean mobEnabled, boolean mobIgnoreCreative, boolean mobInvert, List<String> mobList,
                             boolean xpBreak, boolean xpKill, boolean xpIgnoreCreative, double xpMultiplier,
                             List<String> disabledDropWorlds, List<String> disabledXpWorlds,
                             Component inventoryFullMessage) {}

    /**
     * The message fields hold template strings after placeholder rewriting, not parsed components,
     * while the prefix comes in both raw and parsed form.
     */
    public record Cleaner(String prefixRaw, Component prefix, boolean autoClean, int cleanInterval, boolean announceChat,
                          boolean announceActionBar, boolean announceTitle, boolean warningsEnabled,
                          String warningMessage, String warningTitle, String warningSubtitle, boolean warningSound,
                          String clearCompleteMessage, String clearCompleteTitle, String clearCompleteSubtitle,
                          boolean clearCompleteSound, boolean clearItems, boolean clearProjectiles, boolean clearMobs,
                          boolean skipNamedEntities, boolean skipTamedMobs, boolean skipExperienceOrbs,
                          List<String> excludedWorlds, List<String> excludedItems, List<String> excludedMobs,
                          List<String> excludedProjectiles) {}

    /**
     * skipMaterials and damageEntities contain only names that resolved to real constants, and a
     * clearAboveY of 320 disables the height cut.
     */
    public record Explosion(boolean enabled, int clearAboveY, boolean clearDrops, Set<String> disabledWorlds,
                            Set<Material> skipMaterials, boolean invert, Set<EntityType> damageEntities,
                            boolean tntChain, boolean crystalChain) {}

    public record StopUnloadChunks(boolean enabled, boolean sendMessage, Component message) {}
}
