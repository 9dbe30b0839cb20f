// Stand-in for the Paper server API (see README): a boss bar; players see its title as it changes.
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

import standin.StandInServer;

public class BossBar {

    private final List<Player> players = new ArrayList<>();
    private String title;
    private BarColor color;
    private double progress = 1.0;

    public BossBar(String title, BarColor color) {
        this.title = title;
        this.color = color;
    }

    public String getTitle() { return title; }

    public void setTitle(String title) {
        if (!title.equals(this.title)) players.forEach(player -> show(player, title));
        this.title = title;
    }

    /**
     * Color and progress are stored but never printed; only titles, additions and removals reach
     * output, while Paper shows players the color and progress too.
     */
    public void setColor(BarColor color) { this.color = color; }

    public void setProgress(double progress) {
        if (progress < 0 || progress > 1) throw new IllegalArgumentException("Progress must be between 0.0 and 1.0 (" + progress + ")");
        this.progress = progress;
    }

    public void addPlayer(Player player) {
        if (players.contains(player)) return;
        players.add(player);
        show(player, title);
    }

    public void removeAll() {
        players.forEach(player -> StandInServer.get().print("[bossbar " + player.getName() + "] removed"));
        players.clear();
    }

    private static void show(Player player, String title) {
        StandInServer.get().print("[bossbar " + player.getName() + "] " + StandInServer.plain(title));
    }
}
