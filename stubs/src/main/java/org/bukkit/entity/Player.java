// Stand-in for the Paper server API (see README).
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, CommandSender {

    boolean isOnline();

    boolean performCommand(String command);

    void giveExp(int amount);

    int getPing();

    void playSound(Location location, Sound sound, float volume, float pitch);
}
