/*
 * Runs periodic garbage collection on an asynchronous Bukkit timer driven by the AutoGCConfig the
 * plugin holds. reloadRuntimeState cancels any running timer and starts a new one when the module
 * is enabled. Each run rereads the config and can log memory use before and after.
 */
package com.selsaro.overclock.Modules.autogc;

import com.selsaro.overclock.Overclock;

import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class AutoGCService {

    private final Overclock plugin;
    /**
     * Null whenever no timer is scheduled; stop resets it so a later reload can start cleanly.
     */
    private BukkitTask autoGCTask;

    public AutoGCService(Overclock plugin) {
        this.plugin = plugin;
    }

    public void reloadRuntimeState() {
        // Cancelling first keeps at most one timer alive across repeated reloads.
        stop();
        AutoGCConfig values = values();
        if (values.enabled) {
            start(values.interval);
        }
    }

    public boolean isEnabled() {
        return values().enabled;
    }

    private void start(int intervalMinutes) {
        // Minutes are converted to ticks at 20 ticks per second: 10 minutes gives 10 * 60 * 20 =
        // 12000 ticks, used both as the first delay and as the period.
        long intervalTicks = Math.max(1, intervalMinutes) * 60L * 20L;
        autoGCTask = new BukkitRunnable() {
            @Override
            public void run() {
                runGC();
            }
        }.runTaskTimerAsynchronously(plugin, intervalTicks, intervalTicks);
    }

    private void stop() {
        if (autoGCTask != null) {
            autoGCTask.cancel();
            autoGCTask = null;
        }
    }

    private void runGC() {
        AutoGCConfig values = values();
        // If the module was switched off without a reload, the timer cancels itself on its next
        // run.
        if (!values.enabled) {
            stop();
            return;
        }

        Runtime runtime = Runtime.getRuntime();
        long before = usedMemory(runtime);

        if (values.forceGC) {
            System.gc();
            sleepQuietly(100);
            System.gc();
        } else {
            runtime.gc();
        }

        long after = usedMemory(runtime);
        // Clamped at zero because other threads may allocate between the two samples, which makes
        // used memory grow.
        long freed = Math.max(0, before - after);

        if (values.debug) {
            plugin.getLogger().info(String.format(
                    "AutoGC %s GC finished. Freed %.2f MB (used %.2f MB -> %.2f MB).",
                    values.forceGC ? "force" : "soft",
                    toMB(freed),
                    toMB(before),
                    toMB(after)
            ));
        }
    }

    private long usedMemory(Runtime runtime) {
        return runtime.totalMemory() - runtime.freeMemory();
    }

    private double toMB(long bytes) {
        return bytes / 1024.0 / 1024.0;
    }

    private void sleepQuietly(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
    }

    private AutoGCConfig values() {
        return plugin.getAutoGCConfig();
    }
}
