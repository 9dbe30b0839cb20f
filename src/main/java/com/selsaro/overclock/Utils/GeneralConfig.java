/*
 * Loads the general tool settings from the main config, then has each module config load from that
 * same FileConfiguration, so one call refreshes everything.
 */
package com.selsaro.overclock.Utils;

import com.selsaro.overclock.Overclock;

import net.kyori.adventure.text.Component;

import org.bukkit.configuration.file.FileConfiguration;

public class GeneralConfig {

    private final Overclock plugin;

    public GeneralConfig(Overclock plugin) {
        this.plugin = plugin;
    }

    /**
     * These fields are public and mutable. Until loadAll runs, prefix is empty and the other two
     * hold Java defaults of 0 and false.
     */
    public Component prefix = Component.empty();
    public int benchmarkDuration;
    public boolean trackUpdates;

    public void loadAll() {
        FileConfiguration mainConfig = plugin.getConfig();

        // Each fallback applies when its value is absent.
        prefix = ConfigHelper.getComponent(mainConfig, "Tools.prefix", "<gray>[Overclock]</gray> ");
        benchmarkDuration = ConfigHelper.getInt(mainConfig, "Tools.benchmark-duration", 30);
        trackUpdates = ConfigHelper.getBoolean(mainConfig, "Tools.track-updates", true);

        plugin.getSafekillManager().load(mainConfig);
        plugin.getAutoPickupConfig().load(mainConfig);
        plugin.getAutoGCConfig().load(mainConfig);
        plugin.getCleanerConfig().load(mainConfig);
        plugin.getExplosionConfig().load(mainConfig);
        plugin.getChunkPreventerConfig().load(mainConfig);
        plugin.getEntityActivationOptimizerConfig().load(mainConfig);
        plugin.getProjectileRemoverConfig().load(mainConfig);
    }
}
