package com.selsaro.overclock.GUIs.MainGUIs;

import com.selsaro.overclock.GUIs.MenuHolder;
import com.selsaro.overclock.GUIs.MenuType;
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

/**
 * Live server diagnostics GUI. Shows TPS, MSPT, RAM, CPU, disk, network, and world
 * statistics, refreshing automatically every 5 seconds (every 100 ticks).
 *
 * <p>Each open instance uses a repeating Bukkit task stored in
 * {@link #refreshTasks}. Tasks are cancelled and removed via {@link #stop(Player)}
 * once the player is offline or no longer viewing the inventory. The class also calls
 * {@link AsyncSystemCache#viewerOpened} and {@link AsyncSystemCache#viewerClosed} to keep
 * the async cache active only while at least one GUI is visible.</p>
 */
public final class OverclockInfoGUI implements Listener {

    /** Shared title for all diagnostics GUIs created by this class. */
    public static final String TITLE = "§6Server Info GUI";

    private final JavaPlugin plugin;

    // One repeating task per open GUI, keyed by player UUID,
    // so each viewer gets their own independent refresh schedule.
    private final Map<UUID, BukkitTask> refreshTasks = new HashMap<>();

    public OverclockInfoGUI(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Creates an empty diagnostics inventory with the standard {@link MenuType#INFO_GUI} holder.
     *
     * @return the newly created inventory
     */
    private Inventory createInventory() {
        // INFO_GUI in the holder is what onClick checks; the refresh task matches by inventory
        // instance instead.
        MenuHolder holder = new MenuHolder(MenuType.INFO_GUI);
        return Bukkit.createInventory(holder, 27, TITLE);
    }

    /**
     * Returns a plain black glass pane used as an unlabeled slot filler.
     *
     * @return the filler item stack
     */
    private ItemStack filler() {
        ItemStack item = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(" "); // Blank label.
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Creates a labelled item with a coloured display name and lore.
     *
     * @param mat material
     * @param name display name (may include colour codes)
     * @param lore lore lines, possibly none
     * @return the configured item stack
     */
    private ItemStack item(Material mat, String name, String... lore) {
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(Arrays.asList(lore));
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Re-queries the {@link AsyncSystemCache} and writes the latest values into the
     * already-open inventory {@code gui}. Called on every refresh tick.
     *
     * <p>Layout:</p>
     * <ul>
     *   <li>Slot 10 — server TPS / MSPT / heap / CPU usage</li>
     *   <li>Slot 11 — CPU model, microarch, cores</li>
     *   <li>Slot 12 — RAM breakdown (used / free / total / type)</li>
     *   <li>Slot 14 — disk partitions, total, used, I/O</li>
     *   <li>Slot 15 — network transfer totals and current rates</li>
     *   <li>Slot 16 — world entity and chunk counts</li>
     *   <li>Slot 13 — performance notice</li>
     *   <li>Slot 22 — back button (opens the main menu)</li>
     * </ul>
     *
     * @param gui the open inventory to refresh
     */
    private void updateGUI(Inventory gui) {

        // Each refresh replaces these slots with new item stacks; slots not set here keep the
        // filler from openWithAutoRefresh. String.format without a locale uses the default locale,
        // so the decimal separator may be a comma. For example, a TPS of 19.96 shows as "20.0" and
        // an MSPT of 12.347 as "12.35".
        gui.setItem(10, item(
            Material.ENDER_EYE,
            "§6§lServer Information:",
            "§7» §eTPS: §f" + String.format("%.1f", AsyncSystemCache.tps()),
            "§7» §eMSPT: §f" + String.format("%.2f", AsyncSystemCache.mspt()),
            "§7» §eHeap: §f" + AsyncSystemCache.usedMemoryMB() +
                "/" + AsyncSystemCache.maxMemoryMB() + " MB",
            "§7» §eCPU (Process): §f" +
                String.format("%.1f", AsyncSystemCache.processCpu()) + "%",
            "§7» §eCPU (System): §f" +
                String.format("%.1f", AsyncSystemCache.systemCpu()) + "%"
        ));

        gui.setItem(11, item(
            Material.ENDER_PEARL,
            "§6§lCPU Information:",
            "§7» §eModel: §f" + AsyncSystemCache.cpuModel(),
            "§7» §eMicro-Arch: §f" + AsyncSystemCache.microArch(),
            "§7» §eFrequency: §f" + AsyncSystemCache.cpuFreqGHz() + " GHz",
            "§7» §eLogical Cores: §f" + AsyncSystemCache.logicalCores(),
            "§7» §ePhysical Cores: §f" + AsyncSystemCache.physicalCores()
        ));

        gui.setItem(12, item(
            Material.ENDER_PEARL,
            "§6§lMemory Information:",
            "§7» §eUsed RAM: §f" + AsyncSystemCache.usedRamGB() + " GB",
            "§7» §eFree RAM: §f" + AsyncSystemCache.freeRamGB() + " GB",
            "§7» §eTotal RAM: §f" + AsyncSystemCache.totalRamGB() + " GB",
            "§7» §eUsage: §a" +
                String.format("%.1f", AsyncSystemCache.ramUsagePercent()) + "%",
            "§7» §eMemory Type: §f" + AsyncSystemCache.memoryType(),
            "§7» §eSwap: §f" + AsyncSystemCache.swapUsedMB() + " MB" +
                " / " + AsyncSystemCache.swapTotalGB() + " GB"
        ));

        gui.setItem(14, item(
            Material.ENDER_PEARL,
            "§6§lDisk Information:",
            "§7» §ePhysical Disks: §f" + AsyncSystemCache.physicalDisks(),
            "§7» §ePartitions: §f" + AsyncSystemCache.partitions(),
            "§7» §eTotal: §f" + String.format("%.2f", AsyncSystemCache.totalDiskTiB()) + " TiB",
            "§7» §eUsed: §f" +
                String.format("%.2f", AsyncSystemCache.usedDiskTiB()) +
                " TiB (§a" +
                String.format("%.1f", AsyncSystemCache.diskUsagePercent()) + "%§f)",
            "§7» §eRead: §f" + String.format("%.1f", AsyncSystemCache.diskReadGiB()) + " GiB",
            "§7» §eWritten: §f" + String.format("%.1f", AsyncSystemCache.diskWrittenGiB()) + " GiB",
            "§7» §eQueue Length: §f" + AsyncSystemCache.diskQueue()
        ));

        gui.setItem(15, item(
            Material.ENDER_PEARL,
            "§6§lNetwork Information:",
            "§7» §eInterfaces: §f" + AsyncSystemCache.netInterfaces(),
            "§7» §eSent: §f" + AsyncSystemCache.sentGiB() + " GiB",
            "§7» §eReceived: §f" + AsyncSystemCache.recvGiB() + " GiB",
            "§7» §eUpload: §c↑ §f" +
                String.format("%.1f", AsyncSystemCache.uploadKBps()) + " KB/s",
            "§7» §eDownload: §a↓ §f" +
                String.format("%.1f", AsyncSystemCache.downloadMBps()) + " MB/s"
        ));

        gui.setItem(16, item(
            Material.ENDER_EYE,
            "§6§lWorld Information:",
            "§7» §eLoaded Chunks: §f" + AsyncSystemCache.loadedChunks(),
            "§7» §eEntities: §f" + AsyncSystemCache.entities(),
            "§7» §eCreatures: §f" + AsyncSystemCache.creatures(),
            "§7» §eItems: §f" + AsyncSystemCache.items(),
            "§7» §eProjectiles: §f" + AsyncSystemCache.projectiles(),
            "§7» §eVehicles: §f" + AsyncSystemCache.vehicles()
        ));

        gui.setItem(13, item(
            Material.FIRE_CHARGE,
            "§4§lPerformance Notice:",
            "§7» §cDo not leave this GUI open",
            "§7» §cLow-core CPUs may spike",
            "§7✔ §aAsync system cache enabled"
        ));

        // Slot 22 must stay where onClick expects the back button.
        gui.setItem(22, item(
            Material.RED_STAINED_GLASS_PANE,
            "§cOpen Main GUI"
        ));
    }

    /**
     * Opens the diagnostics GUI for {@code player} and starts a 5-second auto-refresh timer.
     *
     * <p>Any previous refresh task for this player is stopped first via {@link #stop(Player)}.
     * A new task is then scheduled that calls {@link #updateGUI(Inventory)} every 100 ticks
     * (5 seconds). The task stops itself if the player goes offline or closes the inventory.</p>
     *
     * @param player the player to open the GUI for
     */
    public void openWithAutoRefresh(Player player) {

        // Without this, the older task would be dropped from the map by the put below yet keep
        // running, and its viewerOpened would never be matched by a viewerClosed.
        stop(player); // Stop any prior task for this player before opening a new one.

        Inventory gui = createInventory();
        // Items set after opening still show, because the view displays the inventory's live
        // contents.
        player.openInventory(gui);

        // Fill all slots with the glass-pane filler so empty cells have a clean look.
        ItemStack fill = filler();
        for (int i = 0; i < gui.getSize(); i++) {
            gui.setItem(i, fill);
        }

        // Activate the async diagnostics cache for as long as this GUI is open.
        AsyncSystemCache.viewerOpened(plugin);

        // Schedule the repeating refresh on the main thread (runTaskTimer).
        // Each run we check whether the player is still viewing this specific inventory;
        // if not (e.g. they opened another GUI), we cancel the task.
        BukkitTask task = Bukkit.getScheduler().runTaskTimer(plugin, () -> {

            // Closing is only noticed on the next run, so the task and the cache's viewer count
            // can outlive the GUI by up to 100 ticks. The check compares against this particular
            // inventory, so any other open menu also counts as closed.
            if (!player.isOnline()
                    || !player.getOpenInventory().getTopInventory().equals(gui)) {
                // Cancelling from inside the task stops future runs; this run ends at the return.
                stop(player); // Player closed or switched inventories — clean up.
                return;
            }

            updateGUI(gui);

        }, 0L, 100L); // Start immediately, repeat every 100 ticks (5 seconds).

        // Keyed by UUID so a later openWithAutoRefresh or stop for the same player finds and
        // cancels this task.
        refreshTasks.put(player.getUniqueId(), task);
    }

    /**
     * Cancels the repeating refresh task for {@code player} and notifies the async cache.
     *
     * <p>If no task exists for this player, the method is a no-op.</p>
     *
     * @param player the player whose auto-refresh task should stop
     */
    public void stop(Player player) {
        // Removing before cancelling means only the call that actually finds a task calls
        // viewerClosed. Repeated stops therefore balance exactly one viewerOpened per task.
        BukkitTask task = refreshTasks.remove(player.getUniqueId());
        if (task != null) {
            task.cancel();
            AsyncSystemCache.viewerClosed(); // Tell the cache one fewer GUI is active.
        }
    }

    /**
     * Handles clicks inside the Info GUI.
     * Top-inventory clicks are cancelled (read-only). Slot 22 ("Open Main GUI") navigates back
     * to the main menu. Auto-refresh stops once the refresh task detects the player has
     * switched inventories.
     */
    @EventHandler
    public void onClick(InventoryClickEvent event) {

        Inventory inventory = event.getView().getTopInventory();

        if (inventory == null || !(inventory.getHolder() instanceof MenuHolder holder)) return;
        if (holder.getMenuType() != MenuType.INFO_GUI) return;

        // The view is read-only: every click while it is on top is cancelled, player inventory
        // included.
        event.setCancelled(true);

        int raw = event.getRawSlot();

        // Raw slots at or beyond 27 are the player's own inventory.
        if (raw >= event.getView().getTopInventory().getSize()) {
            return;
        }

        if (event.getRawSlot() == 22) {
            ((Player) event.getWhoClicked()).performCommand("oc gui");
        }
    }

}
