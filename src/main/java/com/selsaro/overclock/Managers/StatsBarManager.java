/*
 * Shows live server statistics on per-player boss bars. toggle adds or removes a player's bar in a
 * map keyed by UUID, and adding a bar starts one shared repeating task if none is running. The
 * task refreshes every bar once per second with the same title, colour and progress. When the map
 * is empty, the task stops itself and clears its handle, so a later toggle starts it again.
 */
package com.selsaro.overclock.Managers;

import com.selsaro.overclock.Overclock;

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

public class StatsBarManager {

    private final Overclock plugin;
    private final Map<UUID, BossBar> bars = new HashMap<>();
    private BukkitRunnable task;

    public StatsBarManager(Overclock plugin) {
        this.plugin = plugin;
    }

    public void toggle(Player player) {
        if (bars.containsKey(player.getUniqueId())) {
            remove(player);
            player.sendMessage(MessagesManager.prefixed(plugin, "<red>StatsBar disabled.</red>"));
            return;
        }

        BossBar bar = Bukkit.createBossBar("§bLoading...", BarColor.GREEN, BarStyle.SOLID);
        bar.addPlayer(player);
        bars.put(player.getUniqueId(), bar);
        player.sendMessage(MessagesManager.prefixed(plugin, "<green>StatsBar enabled.</green>"));

        startTask();
    }

    public void remove(Player player) {
        // Calling this for a player without a bar does nothing, because the map lookup returns
        // null.
        BossBar bar = bars.remove(player.getUniqueId());
        if (bar != null) bar.removeAll();
    }

    private void startTask() {
        // This guard keeps a single task shared by all bars.
        if (task != null) return;

        task = new BukkitRunnable() {
            @Override
            public void run() {
                if (bars.isEmpty()) {
                    cancel();
                    task = null;
                    return;
                }

                // TPS is capped at 20 so the bar is exactly full at full speed; for example, 15
                // TPS gives a progress of 0.75.
                double tps = Math.min(20.0, Bukkit.getTPS()[0]);
                double mspt = Bukkit.getAverageTickTime();
                int chunks = 0, entities = 0;
                for (World world : Bukkit.getWorlds()) {
                    chunks += world.getLoadedChunks().length;
                    entities += world.getEntityCount();
                }

                Runtime rt = Runtime.getRuntime();
                long usedMB = (rt.totalMemory() - rt.freeMemory()) / 1024 / 1024;

                // Color depending on MSPT load
                BarColor color = mspt < 30 ? BarColor.GREEN : (mspt < 40 ? BarColor.YELLOW : BarColor.RED);

                String title = String.format("§6TPS §e%.1f §7| §6MSPT §e%.1f §7| §6Chunks §e%d §7| §6Ent §e%d §7| §6Used Heap §e%dMB",
                        tps, mspt, chunks, entities, usedMB);

                for (BossBar bossBar : bars.values()) {
                    bossBar.setTitle(title);
                    bossBar.setColor(color);
                    bossBar.setProgress(Math.max(0, Math.min(1, tps / 20.0)));
                }
            }
        };

        // The task starts after 1 tick and repeats every 20 ticks, roughly once per second.
        task.runTaskTimer(plugin, 1L, 20L);
    }
}
