/*
 * Displays live server, hardware, disk, network and world statistics read from AsyncSystemCache in
 * a 27-slot menu, refreshing it on a timer while a player keeps it open. openWithAutoRefresh first
 * ends any earlier refresh for that player, then opens a new inventory filled with black panes,
 * tells AsyncSystemCache a viewer opened, and schedules a repeating task stored per player UUID.
 * Each run stops itself once the player is offline or no longer viewing that exact inventory. stop
 * removes and cancels the task and reports the viewer closed, so each viewerOpened is matched by
 * one viewerClosed through stop. Clicks are all cancelled, and slot 22 runs "oc gui".
 */
package com.selsaro.overclock.GUI;

import com.selsaro.overclock.Utils.AsyncSystemCache;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public final class OverclockInfoGUI implements Listener {

    public static final String TITLE = "§6Server Info GUI";

    private final JavaPlugin plugin;
    /**
     * At most one refresh task per player UUID; read and written from the callers and from the
     * sync timer, so it stays on the main server thread.
     */
    private final Map<UUID, BukkitTask> refreshTasks = new HashMap<>();

    public OverclockInfoGUI(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    /* ================= MAIN GUI ================= */

    private Inventory createInventory() {
        // No holder; the title alone is what onClick uses to recognise this menu.
        return Bukkit.createInventory(null, 27, TITLE);
    }

    /* ================= ITEM HELPERS ================= */

    private ItemStack filler() {
        // A fresh pane with a blank name each call, used for every slot before the first update.
        ItemStack item = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(" ");
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Varargs lore is turned into the lore list, so items with only a name get empty lore.
     */
    private ItemStack item(Material mat, String name, String... lore) {
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(Arrays.asList(lore));
        item.setItemMeta(meta);
        return item;
    }

    /* ================= CONTENT ================= */

    private void updateGUI(Inventory gui) {

        // ===== Server Info =====
        gui.setItem(10, item(Material.ENDER_EYE,
                "§b§lServer Information:",
                "§7» §eTPS: §f" + String.format("%.1f", AsyncSystemCache.tps()),
                "§7» §eMSPT: §f" + String.format("%.2f", AsyncSystemCache.mspt()),
                "§7» §eHeap: §f" + AsyncSystemCache.usedMemoryMB() + "/" + AsyncSystemCache.maxMemoryMB() + " MB",
                "§7» §eCPU (Process): §f" + String.format("%.1f", AsyncSystemCache.processCpu()) + "%",
                "§7» §eCPU (System): §f" + String.format("%.1f", AsyncSystemCache.systemCpu()) + "%"
        ));

        // ===== CPU =====
        gui.setItem(11, item(Material.ENDER_PEARL,
                "§b§lCPU Information:",
                "§7» §eModel: §f" + AsyncSystemCache.cpuModel(),
                "§7» §eMicro-Arch: §f" + AsyncSystemCache.microArch(),
                "§7» §eFrequency: §f" + AsyncSystemCache.cpuFreqGHz() + " GHz",
                "§7» §eLogical Cores: §f" + AsyncSystemCache.logicalCores(),
                "§7» §ePhysical Cores: §f" + AsyncSystemCache.physicalCores()
        ));

        // ===== Memory =====
        gui.setItem(12, item(Material.ENDER_PEARL,
                "§b§lMemory Information:",
                "§7» §eUsed RAM: §f" + AsyncSystemCache.usedRamGB() + " GB",
                "§7» §eFree RAM: §f" + AsyncSystemCache.freeRamGB() + " GB",
                "§7» §eTotal RAM: §f" + AsyncSystemCache.totalRamGB() + " GB",
                "§7» §eUsage: §a" + String.format("%.1f", AsyncSystemCache.ramUsagePercent()) + "%",
                "§7» §eMemory Type: §f" + AsyncSystemCache.memoryType(),
                "§7» §eSwap: §f" + AsyncSystemCache.swapUsedMB() + " MB / " + AsyncSystemCache.swapTotalGB() + " GB"
        ));

        // ===== Disk =====
        gui.setItem(14, item(Material.ENDER_PEARL,
                "§b§lDisk Information:",
                "§7» §ePhysical Disks: §f" + AsyncSystemCache.physicalDisks(),
                "§7» §ePartitions: §f" + AsyncSystemCache.partitions(),
                "§7» §eTotal: §f" + String.format("%.2f", AsyncSystemCache.totalDiskTiB()) + " TiB",
                "§7» §eUsed: §f" + String.format("%.2f", AsyncSystemCache.usedDiskTiB()) + " TiB (§a" + String.format("%.1f", AsyncSystemCache.diskUsagePercent()) + "%§f)",
                "§7» §eRead: §f" + String.format("%.1f", AsyncSystemCache.diskReadGiB()) + " GiB",
                "§7» §eWritten: §f" + String.format("%.1f", AsyncSystemCache.diskWrittenGiB()) + " GiB",
                "§7» §eQueue Length: §f" + AsyncSystemCache.diskQueue()
        ));

        // ===== Network =====
        gui.setItem(15, item(Material.ENDER_PEARL,
                "§b§lNetwork Information:",
                "§7» §eInterfaces: §f" + AsyncSystemCache.netInterfaces(),
                "§7» §eSent: §f" + AsyncSystemCache.sentGiB() + " GiB",
                "§7» §eReceived: §f" + AsyncSystemCache.recvGiB() + " GiB",
                "§7» §eUpload: §c↑ §f" + String.format("%.1f", AsyncSystemCache.uploadKBps()) + " KB/s",
                "§7» §eDownload: §a↓ §f" + String.format("%.1f", AsyncSystemCache.downloadMBps()) + " MB/s"
        ));

        // ===== World =====
        gui.setItem(16, item(Material.ENDER_EYE,
                "§b§lWorld Information:",
                "§7» §eLoaded Chunks: §f" + AsyncSystemCache.loadedChunks(),
                "§7» §eEntities: §f" + AsyncSystemCache.entities(),
                "§7» §eCreatures: §f" + AsyncSystemCache.creatures(),
                "§7» §eItems: §f" + AsyncSystemCache.items(),
                "§7» §eProjectiles: §f" + AsyncSystemCache.projectiles(),
                "§7» §eVehicles: §f" + AsyncSystemCache.vehicles()
        ));

        // ===== Notice =====
        gui.setItem(13, item(Material.FIRE_CHARGE,
                "§c§lPerformance Notice:",
                "§7» §cDo not leave this GUI open",
                "§7» §cLow-core CPUs may spike",
                "§7✔ §aAsync system cache enabled"
        ));

        // ===== Navigation =====
        gui.setItem(22, item(Material.RED_STAINED_GLASS_PANE, "§cOpen Main GUI"));
    }

    /* ================= AUTO REFRESH ================= */

    public void openWithAutoRefresh(Player player) {
        // Stopping first means reopening never leaves a second timer running or counts the same
        // player as two viewers.
        stop(player);

        Inventory gui = createInventory();
        // The inventory is opened before it is filled, and the filler and later updates are
        // written into the same object the player is viewing.
        player.openInventory(gui);

        // filler pass
        ItemStack fill = filler();
        for (int i = 0; i < gui.getSize(); i++) {
            gui.setItem(i, fill);
        }

        // Refresh while the player keeps this GUI open
        AsyncSystemCache.viewerOpened(plugin);
        // A delay of 0 gives the first update on the next tick, and a period of 100 ticks is 5
        // seconds only at 20 ticks per second; slower ticking stretches it.
        BukkitTask task = Bukkit.getScheduler().runTaskTimer(
                plugin,
                () -> {
                    // Compares against this very inventory, not just the title, so opening another
                    // copy or any other menu ends this timer.
                    if (!player.isOnline()
                            || !player.getOpenInventory().getTopInventory().equals(gui)) {
                        // stop cancels the task from inside its own run, and the return skips a
                        // pointless update.
                        stop(player);
                        return;
                    }
                    // Rewrites slots 10-16 and 22 each run with cached values, leaving the filler
                    // elsewhere untouched.
                    updateGUI(gui);
                },
                0L,
                100L // 5 seconds
        );

        // Keyed by UUID so a later stop or reopen by the same player finds and cancels this task.
        refreshTasks.put(player.getUniqueId(), task);
    }

    /**
     * Does nothing when the player has no task, so repeated calls are harmless; viewerClosed runs
     * only when a task was actually removed, keeping it in step with viewerOpened.
     */
    public void stop(Player player) {
        BukkitTask task = refreshTasks.remove(player.getUniqueId());
        if (task != null) {
            task.cancel();
            AsyncSystemCache.viewerClosed();
        }
    }

    /* ================= CLICK HANDLER ================= */

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        // Title match is the only test for this menu.
        if (!event.getView().getTitle().equals(TITLE)) return;

        // Every click is cancelled first, so the stat items can't be taken from either half of the
        // view.
        event.setCancelled(true);

        // Raw slots from 27 up are the player's own inventory and trigger nothing.
        if (event.getRawSlot() >= event.getView().getTopInventory().getSize()) return;

        // The back pane runs the main menu command directly; the refresh timer ends itself on its
        // next run once the top inventory changes.
        if (event.getRawSlot() == 22) {
            Player player = (Player) event.getWhoClicked();
            player.performCommand("oc gui");
        }
    }
}
