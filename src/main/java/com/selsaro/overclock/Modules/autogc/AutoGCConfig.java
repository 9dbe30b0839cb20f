/*
 * Holds the auto-GC settings read from the Modules.auto-gc section, using defaults when keys are
 * missing. load must run before the service reads these public fields.
 */
package com.selsaro.overclock.Modules.autogc;

import com.selsaro.overclock.Utils.ConfigHelper;

import org.bukkit.configuration.file.FileConfiguration;

public class AutoGCConfig {
    public boolean enabled;
    public int interval;
    public boolean debug;
    public boolean forceGC;

    public void load(FileConfiguration config) {
        String path = "Modules.auto-gc.";
        enabled = ConfigHelper.getBoolean(config, path + "enabled", false);
        // An interval below 1, such as 0 or -5, becomes 1.
        interval = Math.max(1, ConfigHelper.getInt(config, path + "interval", 10));
        debug = ConfigHelper.getBoolean(config, path + "debug", false);
        forceGC = ConfigHelper.getBoolean(config, path + "force-GC", false);
    }
}
