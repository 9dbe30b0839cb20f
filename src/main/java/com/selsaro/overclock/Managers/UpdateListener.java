/*
 * Tells operators about a newer release when they join, if update tracking is enabled in the
 * general config.
 */
package com.selsaro.overclock.Managers;

import com.selsaro.overclock.Overclock;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class UpdateListener implements Listener {

    private final Overclock plugin;
    private final UpdateChecker checker;

    public UpdateListener(Overclock plugin, UpdateChecker checker) {
        this.plugin = plugin;
        this.checker = checker;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();

        if (!p.isOp()) return;

        if (!plugin.getGeneralConfig().trackUpdates)
            return;

        // Each qualifying join starts a new check. The result is read 40 ticks later, about two
        // seconds at 20 TPS, which gives the asynchronous check time to finish.
        checker.checkAsync();

        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            if (!checker.isUpdateAvailable()) return;

            p.sendMessage("§6[Overclock] §eNew update available!");
            p.sendMessage("§cCurrent Version of Overclock: §e" + plugin.getDescription().getVersion());
            p.sendMessage("§aLatest Version of Overclock: §e" + checker.getLatestVersion());
            p.sendMessage("§bDownload: " + "https://modrinth.com/plugin/overclock-clearlag");
        }, 40L);
    }
}
