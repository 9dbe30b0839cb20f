/*
 * Loads the top-level Tools settings and then each module config from a single read of the plugin
 * configuration. The module config objects are final and are refilled in place on every loadAll
 * call, so references held elsewhere see the reloaded values.
 */
package com.selsaro.overclock.Services.ConfigServices;

import com.selsaro.overclock.Overclock;

import net.kyori.adventure.text.Component;

import org.bukkit.configuration.file.FileConfiguration;

public class GeneralConfig {
    public Component prefix = Component.empty();
    public int benchmarkDuration;
    public boolean trackUpdates;

    public final SafeKillConfig safeKillConfig = new SafeKillConfig();
    public final AutoPickupConfig autoPickupConfig = new AutoPickupConfig();
    public final CleanerConfig cleanerConfig = new CleanerConfig();
    public final ExplosionConfig explosionConfig = new ExplosionConfig();
    public final StopUnloadChunksConfig stopUnloadChunksConfig = new StopUnloadChunksConfig();

    public void loadAll(Overclock plugin) {
        // A null plugin yields a null configuration, which makes every helper and module load fall
        // back to its defaults.
        FileConfiguration cfg = plugin == null ? null : plugin.getConfig();
        prefix = ConfigHelper.getComponent(cfg, "Tools.prefix", "<gray>[Overclock]</gray> ");
        benchmarkDuration = ConfigHelper.getInt(cfg, "Tools.benchmark-duration", 30);
        trackUpdates = ConfigHelper.getBoolean(cfg, "Tools.track-updates", true);
        safeKillConfig.load(cfg);
        autoPickupConfig.load(cfg);
        cleanerConfig.load(cfg);
        explosionConfig.load(cfg);
        stopUnloadChunksConfig.load(cfg);
    }
}
