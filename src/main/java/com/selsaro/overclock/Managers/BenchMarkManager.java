/*
 * Measures server performance over a configurable number of seconds and reports it to the sender.
 * runBenchmark records the used heap and the cumulative garbage-collector figures, then runs a
 * task every tick that adds the current TPS, MSPT and mean player ping to running sums. Once the
 * tick budget is spent, the task cancels itself, compares the end state with the recorded start,
 * and sends a colour-coded report. clearGC separately requests a collection and measures how much
 * used heap disappeared.
 */
package com.selsaro.overclock.Managers;

import com.selsaro.overclock.Overclock;

import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class BenchMarkManager {

    private final Overclock plugin;

    public BenchMarkManager(Overclock plugin) {
        this.plugin = plugin;
    }

    public void runBenchmark(CommandSender sender) {
        int duration = plugin.getGeneralConfig().benchmarkDuration;
        sender.sendMessage(MessagesManager.prefix("<green>Running " + duration + "s live benchmark...</green>"));

        // The number of ticks to sample at 20 ticks per second: a 10-second benchmark gives 200
        // samples, and the report is sent on the 201st run.
        final int totalTicks = duration * 20;
        // Single-element arrays let the anonymous task below change these totals, because captured
        // locals must be effectively final.
        final double[] tpsSum = {0};
        final double[] msptSum = {0};
        final double[] pingSum = {0};
        final int[] pingSamples = {0};
        final int[] samples = {0};

        Runtime runtime = Runtime.getRuntime();
        long startUsedMem = runtime.totalMemory() - runtime.freeMemory();
        
        long startGCCount = 0;
        long startGCTime = 0;
        // Counts and times are summed over every collector bean, so the report shows all
        // collectors together.
        for (GarbageCollectorMXBean gc : ManagementFactory.getGarbageCollectorMXBeans()) {
            startGCCount += gc.getCollectionCount();
            startGCTime += gc.getCollectionTime();
        }
        final long finalStartGCCount = startGCCount;
        final long finalStartGCTime = startGCTime;

        new BukkitRunnable() {
            int tick = 0;

            @Override
            public void run() {
                if (tick >= totalTicks) {
                    cancel();

                    // Math.max guards a zero-second benchmark, where the report runs before any
                    // sample is taken and both averages come out as 0.
                    double avgTPS = tpsSum[0] / Math.max(samples[0], 1);
                    double avgMSPT = msptSum[0] / Math.max(samples[0], 1);
                    // Ping is averaged only over ticks that had players online; if nobody was
                    // online the whole time, it reports 0.
                    double avgPing = pingSamples[0] > 0 ? (pingSum[0] / pingSamples[0]) : 0;

                    long endUsedMem = runtime.totalMemory() - runtime.freeMemory();
                    // This can be negative when collection freed more than was allocated. Integer
                    // division truncates, so a change under 1 MB shows as 0.
                    long memDelta = (endUsedMem - startUsedMem) / 1024 / 1024;

                    long endGCCount = 0;
                    long endGCTime = 0;
                    for (GarbageCollectorMXBean gc : ManagementFactory.getGarbageCollectorMXBeans()) {
                        endGCCount += gc.getCollectionCount();
                        endGCTime += gc.getCollectionTime();
                    }
                    long gcRuns = endGCCount - finalStartGCCount;
                    long gcTime = endGCTime - finalStartGCTime;

                    // Result Display
                    sender.sendMessage("§8====§6 Benchmark Result §7(" + duration + "s) §8====");

                    sender.sendMessage("§7» §6Performance:");
                    sender.sendMessage(" §7• §eAvg TPS: " + formatTPS(avgTPS));
                    sender.sendMessage(" §7• §eAvg MSPT: §e" + String.format("%.2f", avgMSPT) + " ms");
                    sender.sendMessage(" §7• §eAvg Ping: §e" + String.format("%.1f", avgPing) + " ms");
                    sender.sendMessage("§7» §6Memory:");
                    sender.sendMessage(" §7• §eMemory Delta: §e" + memDelta + " MB");
                    
                    sender.sendMessage("§7» §6Garbage Collector:");
                    sender.sendMessage(" §7• §eGC Runs: §e" + gcRuns);
                    sender.sendMessage(" §7• §eGC Time: §e" + gcTime + " ms");

                    return;
                }

                // Accumulate samples
                double currentTPS = Bukkit.getTPS()[0];
                double currentMSPT = Bukkit.getAverageTickTime();
                tpsSum[0] += currentTPS;
                msptSum[0] += currentMSPT;

                // Average ping of all online players
                int online = Bukkit.getOnlinePlayers().size();
                if (online > 0) {
                    double totalPing = 0;
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        totalPing += p.getPing();
                    }
                    pingSum[0] += (totalPing / online);
                    pingSamples[0]++;
                }

                samples[0]++;
                tick++;
            }
        }.runTaskTimer(plugin, 0L, 1L);
    }

    /**
     * Returns the bytes of used heap released around a requested collection, measured before and
     * after a 100 ms pause. The pause blocks the calling thread, and a heap that grew in the
     * meantime yields 0 rather than a negative value.
     */
    public long clearGC() {
        Runtime runtime = Runtime.getRuntime();
        long before = runtime.totalMemory() - runtime.freeMemory();

        System.gc();

        try {
            Thread.sleep(100); // give JVM time to settle
        } catch (InterruptedException ignored) {
            // Restores the interrupt flag so callers can still see the interruption.
            Thread.currentThread().interrupt();
        }

        long after = runtime.totalMemory() - runtime.freeMemory();
        return Math.max(0, before - after);
    }


    /**
     * The thresholds are strict: 19.0 is green, 17.0 is yellow, and exactly 15.0 falls through to
     * red.
     */
    private String formatTPS(double tps) {
        if (tps > 18.5) return "§a" + String.format("%.2f", tps);
        if (tps > 15.0) return "§e" + String.format("%.2f", tps);
        return "§c" + String.format("%.2f", tps);
    }



}
