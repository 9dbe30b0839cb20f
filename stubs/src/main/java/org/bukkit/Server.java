// Stand-in for the Paper server API (see README): the server, implemented by standin.StandInServer.
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {

    BukkitScheduler getScheduler();

    PluginManager getPluginManager();

    Inventory createInventory(InventoryHolder owner, int size, String title);

    BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags);

    double[] getTPS();

    double getAverageTickTime();

    Collection<? extends Player> getOnlinePlayers();

    List<World> getWorlds();

    int getMaxPlayers();

    int getCurrentTick();

    Entity getEntity(UUID uuid);

    boolean dispatchCommand(CommandSender sender, String commandLine);
}
