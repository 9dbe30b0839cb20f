/*
 * Keeps a cache of server, host hardware and world statistics that other code reads through static
 * getters without measuring anything itself. The first viewerOpened call schedules two repeating
 * tasks. An asynchronous one runs updateAsync to refresh JVM, CPU, memory, disk and network
 * figures through the operating-system MXBean and OSHI. A main-thread one runs updateWorldSync to
 * count chunks and entities. Every updater publishes into volatile static fields, so getters
 * return whatever the last pass stored, or zero and null before the first pass. Calls to
 * viewerOpened and viewerClosed are meant to be paired, and when the open count drops to zero both
 * tasks are cancelled, leaving the cached values at their last readings.
 */
package com.selsaro.overclock.Utils;

import com.sun.management.OperatingSystemMXBean;

import java.lang.management.ManagementFactory;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Vehicle;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

import oshi.SystemInfo;
import oshi.hardware.CentralProcessor;
import oshi.hardware.GlobalMemory;
import oshi.hardware.HWDiskStore;
import oshi.hardware.HardwareAbstractionLayer;
import oshi.hardware.NetworkIF;
import oshi.hardware.PhysicalMemory;
import oshi.software.os.FileSystem;
import oshi.software.os.OSFileStore;
import oshi.software.os.OperatingSystem;

/**
 * All state and methods are static, so every viewer reads the same shared figures.
 */
public class AsyncSystemCache {

    /* =====================================================
       JVM HARDWARE MONITORING
       ===================================================== */

    private static final OperatingSystemMXBean MX_BEAN =
            (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();

    /* =====================================================
       OSHI MONITORING
       ===================================================== */

    private static final SystemInfo SI = new SystemInfo();
    /**
     * The hardware and OS handles are obtained once when the class loads and reused by every pass,
     * while disk stores, network interfaces and file stores are fetched again from them on each
     * pass.
     */
    private static final HardwareAbstractionLayer HAL = SI.getHardware();
    private static final OperatingSystem OS = SI.getOperatingSystem();
    
    /**
     * Minimum gap enforced by updateAsync between two full refreshes; lastUpdate holds the time of
     * the last pass that got through and starts at 0, so the first call always passes.
     */
    private static final long UPDATE_INTERVAL_MS = 1000;
    private static volatile long lastUpdate = 0;

    /* =====================================================
       SERVER DATA
       ===================================================== */

    private static volatile double tps;
    private static volatile double mspt;

    private static volatile long usedMemMB;
    private static volatile long maxMemMB;

    private static volatile double processCpu; // Minecraft
    private static volatile double systemCpu;  // Server

    /* =====================================================
       CPU DATA
       ===================================================== */

    private static volatile String cpuModel;
    private static volatile int logicalCores;
    private static volatile int physicalCores;

    /* =====================================================
       MEMORY DATA
       ===================================================== */

    private static volatile long usedRamGB;
    private static volatile long totalRamGB;
    private static volatile long freeRamGB;
    private static volatile double ramUsagePercent;

    private static volatile long swapTotalGB;
    private static volatile long swapUsedMB;

    private static volatile String memoryType;

    /* =====================================================
       DISK DATA
       ===================================================== */

    private static volatile int physicalDisks;
    private static volatile int partitions;

    private static volatile double totalDiskTiB;
    private static volatile double usedDiskTiB;
    private static volatile double diskUsagePercent;

    private static volatile double diskReadGiB;
    private static volatile double diskWrittenGiB;

    private static volatile long diskQueue;

    /* =====================================================
       NETWORK DATA
       ===================================================== */

    private static volatile int netInterfaces;

    private static volatile long sentGiB;
    private static volatile long recvGiB;

    /**
     * Previous network byte totals and the time they were taken, which updateNetwork compares each
     * new reading against; lastNetTime starts at class load, so the first interval is measured
     * from then.
     */
    private static final AtomicLong lastSent = new AtomicLong();
    private static final AtomicLong lastRecv = new AtomicLong();
    private static final AtomicLong lastNetTime = new AtomicLong(System.currentTimeMillis());

    /**
     * Upload is kept in KiB per second and download in MiB per second; both can be negative here,
     * and only the getters clamp them.
     */
    private static volatile double uploadKBps;
    private static volatile double downloadMBps;

    /* =====================================================
       MINECRAFT DATA
       ===================================================== */

    private static volatile int loadedChunks;
    private static volatile int totalEntities;
    private static volatile int creatures;
    private static volatile int items;
    private static volatile int projectiles;
    private static volatile int vehicles;

    /**
     * Handles to the two repeating tasks, null while nothing is scheduled; they are only changed
     * through start and stop from the synchronized viewer methods.
     */
    private static BukkitTask asyncTask;
    private static BukkitTask worldTask;

    /* =====================================================
       START / STOP
       ===================================================== */

    private static int viewers = 0;

    /**
     * Only the step from zero to one viewer starts the tasks, so further viewers share the running
     * tasks instead of scheduling duplicates.
     */
    public static synchronized void viewerOpened(JavaPlugin plugin) {
        viewers++;

        if (viewers == 1) {
            start(plugin);
        }
    }

    /**
     * The count is clamped at zero, so an extra close cannot leave it negative and make later
     * opens fail to reach one; stop then finds null handles and does nothing.
     */
    public static synchronized void viewerClosed() {
        viewers--;

        if (viewers <= 0) {
            viewers = 0;
            stop();
        }
    }

    private static void start(JavaPlugin plugin) {
        // 100 ticks is five seconds at the normal 20 ticks per second, and a delay of 0 makes the
        // first run immediate.
        asyncTask = Bukkit.getScheduler().runTaskTimerAsynchronously(plugin,
                AsyncSystemCache::updateAsync,
                0L,
                100L);

        // Runs on the main server thread, where updateWorldSync walks each world and its entity
        // list through the Bukkit API.
        worldTask = Bukkit.getScheduler().runTaskTimer(plugin,
                AsyncSystemCache::updateWorldSync,
                0L,
                100L);
    }

    private static void stop() {
        // Each handle is cancelled and cleared, so a later start assigns fresh tasks and a
        // repeated stop does nothing.
        if (asyncTask != null) {
            asyncTask.cancel();
            asyncTask = null;
        }

        if (worldTask != null) {
            worldTask.cancel();
            worldTask = null;
        }
    }

    /* =====================================================
       ASYNC THREAD (OSHI)
       ===================================================== */

    public static void updateAsync() {
        long now = System.currentTimeMillis();

        // A call less than a second after the previous pass returns without touching any value;
        // with the five-second schedule this only matters for extra direct calls to this public
        // method.
        if (now - lastUpdate < UPDATE_INTERVAL_MS) return;
        lastUpdate = now;

        // The timestamp is already stored, so if one updater throws, the later sections keep their
        // previous values until the next pass that passes the gate.
        updateServer();
        updateCpu();
        updateMemory();
        updateDisk();
        updateNetwork();
    }

    /* =====================================================
       MAIN THREAD
       ===================================================== */

    public static void updateWorldSync() {
        // Counts into locals and writes each field once at the end, so a reader on another thread
        // sees either the previous total or the finished one, never a partial count.
        int chunks = 0;
        int entities = 0;
        int mobs = 0;
        int its = 0;
        int proj = 0;
        int veh = 0;

        for (World w : Bukkit.getWorlds()) {
            chunks += w.getLoadedChunks().length;

            for (Entity e : w.getEntities()) {
                entities++;

                // The else-if chain puts each entity in at most one category, checking Creature
                // first; entities matching none of the four still count toward the total, so the
                // categories can sum to less than totalEntities.
                if (e instanceof Creature) mobs++;
                else if (e instanceof Item) its++;
                else if (e instanceof Projectile) proj++;
                else if (e instanceof Vehicle) veh++;
            }
        }

        loadedChunks = chunks;
        totalEntities = entities;
        creatures = mobs;
        items = its;
        projectiles = proj;
        vehicles = veh;
    }

    /* =====================================================
       UPDATERS
       ===================================================== */

    private static long lastCpuUpdate = 0;
    /**
     * Heap figures are bytes divided by 1048576 and truncated, e.g. a total of 4,294,967,296 with
     * 1,073,741,824 free gives usedMemMB 3072.
     */
    private static void updateServer() {
        tps = Bukkit.getServer().getTPS()[0];
        mspt = Bukkit.getServer().getAverageTickTime();

        Runtime rt = Runtime.getRuntime();

        usedMemMB = (rt.totalMemory() - rt.freeMemory()) / 1048576;
        maxMemMB = rt.maxMemory() / 1048576;

        long now = System.currentTimeMillis();

        // CPU load is sampled at most once per second through lastCpuUpdate, a gate separate from
        // lastUpdate.
        if (now - lastCpuUpdate >= 1000) {

            double p = MX_BEAN.getProcessCpuLoad();
            double s = MX_BEAN.getSystemCpuLoad();

            // A negative load means the bean has no reading and is stored as 0; otherwise the 0.0
            // to 1.0 fraction becomes a percentage, e.g. 0.25 gives 25.0.
            processCpu = p < 0 ? 0 : p * 100;
            systemCpu = s < 0 ? 0 : s * 100;

            lastCpuUpdate = now;
        }
    }

    private static void updateCpu() {
        CentralProcessor cpu = HAL.getProcessor();
        CentralProcessor.ProcessorIdentifier id = cpu.getProcessorIdentifier();

        cpuModel = id.getName();
        logicalCores = cpu.getLogicalProcessorCount();
        physicalCores = cpu.getPhysicalProcessorCount();
        String arch = id.getMicroarchitecture();
        microArch = arch != null && !arch.isEmpty() ? arch : "Unknown";

        long freq = cpu.getMaxFreq();
        // The maximum frequency is in hertz, so 3,600,000,000 becomes 3.6; a zero or negative
        // value is stored as -1.
        cpuFreqGHz = (freq > 0) ? freq / 1_000_000_000.0 : -1;
    }

    private static void updateMemory() {
        GlobalMemory mem = HAL.getMemory();

        // Used RAM is total minus available memory, the same measure freeRamGB reports.
        long used = mem.getTotal() - mem.getAvailable();

        // GB fields are whole gibibytes truncated by integer division, e.g. 17,179,869,184 bytes
        // gives 16 and 5.9 GiB used gives 5; the percentage uses raw bytes and is not affected.
        usedRamGB = used / 1073741824;
        totalRamGB = mem.getTotal() / 1073741824;
        freeRamGB = mem.getAvailable() / 1073741824;
        ramUsagePercent = ((double) used / mem.getTotal()) * 100;

        // Swap
        swapTotalGB = mem.getVirtualMemory().getSwapTotal() / 1073741824;
        // Swap used is in MiB, unlike swap total in GiB, which keeps amounts under 1 GiB from
        // showing as 0.
        swapUsedMB = mem.getVirtualMemory().getSwapUsed() / 1048576;

        // Memory type
        memoryType = "Unknown";
        // memoryType is reset to Unknown on every pass and the first module reporting a non-empty
        // type wins; with no modules listed it stays Unknown.
        for (PhysicalMemory pm : mem.getPhysicalMemory()) {
            if (!pm.getMemoryType().isEmpty()) {
                memoryType = pm.getMemoryType();
                break;
            }
        }
    }

    private static void updateDisk() {
        List<HWDiskStore> disks = HAL.getDiskStores();

        physicalDisks = disks.size();
        partitions = disks.stream().mapToInt(d -> d.getPartitions().size()).sum();

        long read = 0, write = 0, queue = 0;

        for (HWDiskStore d : disks) {
            // updateAttributes refreshes each disk's counters before they are read; the read and
            // write bytes are running totals rather than rates.
            d.updateAttributes();

            read += d.getReadBytes();
            write += d.getWriteBytes();
            queue += d.getCurrentQueueLength();
        }

        // Dividing by 2^30 as a double keeps fractions, e.g. 1,610,612,736 bytes gives 1.5 GiB.
        diskReadGiB = read / 1_073_741_824.0;
        diskWrittenGiB = write / 1_073_741_824.0;
        diskQueue = queue;

        // Filesystem usage
        FileSystem fs = OS.getFileSystem();

        long total = 0;
        long used = 0;

        for (OSFileStore f : fs.getFileStores()) {
            total += f.getTotalSpace();
            // Space that is not usable counts as used, so any reserved space shows up in
            // usedDiskTiB.
            used += f.getTotalSpace() - f.getUsableSpace();
        }

        totalDiskTiB = total / 1_099_511_627_776.0;
        usedDiskTiB = used / 1_099_511_627_776.0;
        // E.g. 2 TiB total with 0.5 TiB usable gives 1.5 TiB used and 75%; with no file stores the
        // total is 0 and the percentage is set to 0 instead of dividing by zero.
        diskUsagePercent = total == 0 ? 0 : (used * 100.0) / total;
    }

    private static void updateNetwork() {
        long now = System.currentTimeMillis();
        double seconds = (now - lastNetTime.get()) / 1000.0;

        // A zero or negative interval, such as two calls in the same millisecond, returns early
        // and leaves every network value and the stored previous reading unchanged.
        if (seconds <= 0) return;

        long sent = 0, recv = 0;

        for (NetworkIF net : HAL.getNetworkIFs()) {
            net.updateAttributes();

            sent += net.getBytesSent();
            recv += net.getBytesRecv();
        }

        // Counters still at zero have no earlier reading to measure a rate from
        if (lastSent.get() > 0 || lastRecv.get() > 0) {
            // The rate is byte growth over elapsed time, e.g. 512,000 more bytes sent over 5
            // seconds gives 500 KiB / 5 = 100 KiB/s; a total that shrinks between passes yields a
            // negative value.
            uploadKBps = (sent - lastSent.get()) / 1024.0 / seconds;
            downloadMBps = (recv - lastRecv.get()) / 1_048_576.0 / seconds;
        }

        sentGiB = sent / 1073741824;
        recvGiB = recv / 1073741824;

        // The interface count comes from a second getNetworkIFs call, separate from the list
        // summed above.
        netInterfaces = HAL.getNetworkIFs().size();

        // Saved only after the rates are computed, because the rates need the previous totals.
        lastSent.set(sent);
        lastRecv.set(recv);
        lastNetTime.set(now);
    }

    /* =====================================================
       GETTERS
       ===================================================== */

    public static double tps(){ return tps; }
    public static double mspt(){ return mspt; }

    public static long usedMemoryMB(){ return usedMemMB; }
    public static long maxMemoryMB(){ return maxMemMB; }

    public static String cpuModel(){ return cpuModel; }
    public static int logicalCores(){ return logicalCores; }
    public static int physicalCores(){ return physicalCores; }

    public static int loadedChunks(){ return loadedChunks; }
    public static int entities(){ return totalEntities; }
    public static int creatures(){ return creatures; }
    public static int items(){ return items; }

    /**
     * Both rate getters clamp at 0, hiding negative values from a shrinking byte total.
     */
    public static double uploadKBps(){ return Math.max(uploadKBps,0); }
    public static double downloadMBps(){ return Math.max(downloadMBps,0); }

    public static double processCpu(){ return processCpu; }
    public static double systemCpu(){ return systemCpu; }

    public static long usedRamGB(){ return usedRamGB; }
    public static long freeRamGB(){ return freeRamGB; }
    public static long totalRamGB(){ return totalRamGB; }
    public static double ramUsagePercent(){ return ramUsagePercent; }

    public static String memoryType(){ return memoryType; }

    public static long swapTotalGB(){ return swapTotalGB; }
    public static long swapUsedMB(){ return swapUsedMB; }

    public static int physicalDisks(){ return physicalDisks; }
    public static int partitions(){ return partitions; }

    public static double totalDiskTiB(){ return totalDiskTiB; }
    public static double usedDiskTiB(){ return usedDiskTiB; }
    public static double diskUsagePercent(){ return diskUsagePercent; }

    public static double diskReadGiB(){ return diskReadGiB; }
    public static double diskWrittenGiB(){ return diskWrittenGiB; }
    public static long diskQueue(){ return diskQueue; }

    public static int netInterfaces(){ return netInterfaces; }

    public static long sentGiB(){ return sentGiB; }
    public static long recvGiB(){ return recvGiB; }

    public static int projectiles(){ return projectiles; }
    public static int vehicles(){ return vehicles; }

    /**
     * Written by updateCpu and null and 0.0 until its first pass; afterwards microArch is Unknown
     * when the name is null or empty, and cpuFreqGHz is -1 when no frequency is reported.
     */
    private static volatile String microArch;
    private static volatile double cpuFreqGHz;

    public static String microArch() { return microArch; }
    public static double cpuFreqGHz() { return cpuFreqGHz; }

}
