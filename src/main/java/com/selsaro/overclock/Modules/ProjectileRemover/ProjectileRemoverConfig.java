/*
 * Loads the projectile remover settings: the enable flag, the task interval, two lifetimes in
 * ticks (one for a projectile still flying and one after it has hit), plus excluded projectile
 * types and disabled worlds. Excluded types are stored and looked up upper-cased, world names
 * lower-cased, so both lists match regardless of case. load clears both sets before refilling
 * them, so repeated loads replace earlier entries instead of piling up.
 */
package com.selsaro.overclock.Modules.ProjectileRemover;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.configuration.file.FileConfiguration;

public final class ProjectileRemoverConfig {

    private boolean enabled;
    private long taskIntervalTicks;
    private long maxLifetimeTicks;
    private long maxLifetimeTicksAfterHitting;

    private final Set<String> excludedProjectiles = new HashSet<>();
    private final Set<String> disabledWorlds = new HashSet<>();

    public void load(FileConfiguration config) {
        String path = "Modules.ProjectileRemover.";

        this.enabled = config.getBoolean(path + "enabled", true);
        this.taskIntervalTicks = config.getLong(path + "task-interval-ticks", 40L);
        this.maxLifetimeTicks = config.getLong(path + "max-lifetime-ticks", 500L);
        // Defaults give 500 ticks in flight but only 200 ticks once the projectile has hit
        // something.
        this.maxLifetimeTicksAfterHitting = config.getLong(path + "max-lifetime-ticks-after-hitting", 200L);

        excludedProjectiles.clear();
        List<String> excluded = config.getStringList(path + "excluded-projectiles");
        for (String name : excluded) {
            excludedProjectiles.add(name.toUpperCase());
        }

        disabledWorlds.clear();
        List<String> worlds = config.getStringList(path + "disabled-worlds");
        for (String world : worlds) {
            disabledWorlds.add(world.toLowerCase());
        }
    }

    public boolean isEnabled() { return enabled; }
    public long getTaskIntervalTicks() { return taskIntervalTicks; }
    public long getMaxLifetimeTicks() { return maxLifetimeTicks; }
    public long getMaxLifetimeTicksAfterHitting() { return maxLifetimeTicksAfterHitting; }
    /**
     * The argument is upper-cased here, so the check holds whether the caller passes an enum name
     * or text in any case.
     */
    public boolean isExcluded(String type) { return excludedProjectiles.contains(type.toUpperCase()); }
    public boolean isWorldDisabled(String world) { return disabledWorlds.contains(world.toLowerCase()); }
}
