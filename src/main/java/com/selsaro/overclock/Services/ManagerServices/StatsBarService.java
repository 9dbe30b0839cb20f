/*
 * Shows a per-player boss bar with live server stats that players toggle on and off: TPS, tick
 * time, loaded chunks, entities and used heap. The bars map, keyed by player UUID, is the shared
 * state; toggle adds or removes entries. A single repeating task refreshes every bar once a
 * second. It starts with the first bar and stops itself once the map is empty. Bar colour follows
 * tick time and progress follows TPS.
 */
package com.selsaro.overclock.Services.ManagerServices;

import com.selsaro.overclock.Overclock;
import com.selsaro.overclock.Managers.MessagesManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class StatsBarService {

    private final Overclock plugin;
    /**
     * Entries stay until toggled off or removed through remove.
     */
    private final Map<UUID, BossBar> bars = new HashMap<>();
    private BukkitRunnable task;

    public StatsBarService(Overclock plugin) {
        this.plugin = plugin;
    }

    public void toggle(Player player) {
        if (bars.containsKey(player.getUniqueId())) {
            remove(player);
            player.sendMessage(MessagesManager.prefixed(plugin, "<red>StatsBar disabled.</red>"));
            return;
        }
        // Placeholder title, replaced on the updater's next run.
        BossBar bar = Bukkit.createBossBar("§bLoading...", BarColor.GREEN, BarStyle.SOLID);
        bar.addPlayer(player);
        bars.put(player.getUniqueId(), bar);
        player.sendMessage(MessagesManager.prefixed(plugin, "<green>StatsBar enabled.</green>"));
        // Does nothing when an updater is already running.
        startTask();
    }

    public void remove(Player player) {
        BossBar bar = bars.remove(player.getUniqueId());
        if (bar != null) bar.removeAll();
    }

    private void startTask() {
        // The guard keeps a single updater no matter how many players enable the bar.
        if (task != null) return;
        task = new BukkitRunnable() {
            @Override
            public void run() {
                // The task stops itself after the last bar is removed; clearing the field lets the
                // next toggle start a new one.
                if (bars.isEmpty()) {
                    cancel();
                    StatsBarService.this.task = null;
                    return;
                }

                // The first TPS value is capped at 20 so progress cannot exceed a full bar.
                double tps = Math.min(20.0, Bukkit.getTPS()[0]);
                double mspt = Bukkit.getAverageTickTime();

                int chunks = 0;
                int entities = 0;
                for (World world : Bukkit.getWorlds()) {
                    chunks += world.getLoadedChunks().length;
                    entities += world.getEntityCount();
                }

                Runtime rt = Runtime.getRuntime();
                // Heap in use is total minus free memory, converted to MiB by integer division.
                long usedMB = (rt.totalMemory() - rt.freeMemory()) / 1024 / 1024;

                // Under 30 ms is green and under 40 is yellow, so 35 gives yellow and exactly 40
                // gives red.
                BarColor color = mspt < 30 ? BarColor.GREEN : mspt < 40 ? BarColor.YELLOW : BarColor.RED;
                String title = String.format("§6TPS §e%.1f §7| §6MSPT §e%.1f §7| §6Chunks §e%d §7| §6Ent §e%d §7| §6Used Heap §e%dMB",
                        tps, mspt, chunks, entities, usedMB);

                for (BossBar bar : bars.values()) {
                    bar.setTitle(title);
                    bar.setColor(color);
                    // 18 TPS gives a progress of 0.9; the clamp keeps the value within 0 to 1.
                    bar.setProgress(Math.max(0, Math.min(1, tps / 20.0)));
                }
            }
        };
        task.runTaskTimer(plugin, 1L, 20L);
    }
}
