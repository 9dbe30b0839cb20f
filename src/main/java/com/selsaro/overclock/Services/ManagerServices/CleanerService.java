/*
 * Removes loose items, projectiles, non-player mobs and experience orbs across worlds, on a
 * repeating schedule and on demand, and broadcasts countdown warnings and a completion notice. The
 * automatic path is a repeating one-second task that counts secondsRemaining down from the
 * configured interval in minutes. It announces at configured second marks and calls performClean
 * at zero before restarting the count. setForceTimer runs a separate one-off countdown held in
 * forceCleanerTask, so forced and automatic cleans can run side by side. reloadRuntimeState has to
 * be called to start or restart the automatic timer.
 */
package com.selsaro.overclock.Services.ManagerServices;

import com.selsaro.overclock.Overclock;
import com.selsaro.overclock.Services.ConfigServices.CleanerConfig;
import com.selsaro.overclock.Managers.MessagesManager;

import java.time.Duration;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.tag.resolver.Placeholder;
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver;
import net.kyori.adventure.title.Title;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Boss;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Tameable;
import org.bukkit.entity.TextDisplay;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class CleanerService {
    private final Overclock plugin;
    /**
     * Automatic repeating task; null while auto-clean is off or before reloadRuntimeState has
     * started it.
     */
    private BukkitTask cleanerTask;
    /**
     * Pending forced countdown; set back to null when it fires or is replaced.
     */
    private BukkitTask forceCleanerTask;
    /**
     * Seconds left until the next automatic clean, shared between startTimer and its runnable.
     */
    private int secondsRemaining;

    public CleanerService(Overclock plugin) {
        this.plugin = plugin;
    }

    /**
     * Any running automatic timer is cancelled first so a reload never leaves two counting down; a
     * new one starts only if autoClean is on. The forced countdown is not affected.
     */
    public void reloadRuntimeState() {
        if (cleanerTask != null) {
            cleanerTask.cancel();
            cleanerTask = null;
        }
        if (values().autoClean) startTimer();
    }

    public boolean isAutoCleanEnabled() {
        return values().autoClean;
    }

    public Component getPrefix() {
        return values().prefix;
    }

    /**
     * Replaces any pending forced countdown and always returns true. The warning for the full
     * duration goes out at once. The runnable first runs after 20 ticks and decrements before
     * checking. With 10 seconds, it cleans on the tenth run and can warn at listed values from 9
     * down to 1. With 1 or less, it cleans on the first run.
     */
    public boolean setForceTimer(int seconds) {
        if (forceCleanerTask != null) {
            forceCleanerTask.cancel();
            forceCleanerTask = null;
        }

        broadcastWarning(seconds);
        forceCleanerTask = new BukkitRunnable() {
            int timeLeft = seconds;

            @Override
            public void run() {
                timeLeft--;
                if (timeLeft <= 0) {
                    performClean();
                    // Cleared so a later setForceTimer call finds no pending countdown to cancel.
                    forceCleanerTask = null;
                    cancel();
                    return;
                }

                if (values().warningsEnabled && values().warnsBeforeCleanup.contains(timeLeft))
                    broadcastWarning(timeLeft);
            }
        }.runTaskTimer(plugin, 20L, 20L);
        return true;
    }

    /**
     * Skips excluded worlds and protected entities, then tests each entity against the categories
     * in order; the first enabled category it belongs to decides its fate. An entity on that
     * category's exclusion list is kept and not tested further. Always returns true after
     * broadcasting the count.
     */
    public boolean performClean() {
        var values = values();
        int count = 0;
        for (World world : Bukkit.getWorlds()) {
            if (values.excludedWorlds.contains(world.getName())) continue;

            for (Entity entity : world.getEntities()) {
                if (shouldSkip(entity, values)) continue;

                if (entity instanceof Item && values.clearItems) {
                    // Items are excluded by the material name of their stack, for example
                    // "DIAMOND"; projectiles and mobs use the entity type name.
                    if (values.excludedItems.contains(((Item) entity).getItemStack().getType().name())) continue;
                    entity.remove();
                    count++;
                    continue;
                }

                if (entity instanceof Projectile && values.clearProjectiles) {
                    if (values.excludedProjectiles.contains(entity.getType().name())) continue;
                    entity.remove();
                    count++;
                    continue;
                }

                if (entity instanceof LivingEntity
                        && !(entity instanceof Player)
                        && values.clearMobs) {
                    if (values.excludedMobs.contains(entity.getType().name())) continue;
                    entity.remove();
                    count++;
                    continue;
                }

                // Unlike the other categories, orbs are governed by a skip flag, so they are
                // removed unless skipExperienceOrbs is set.
                if (entity instanceof ExperienceOrb && !values.skipExperienceOrbs) {
                    entity.remove();
                    count++;
                }
            }
        }

        broadcastComplete(count);
        return true;
    }

    private void startTimer() {
        // cleanInterval is in minutes, so 5 becomes 300 seconds.
        secondsRemaining = values().cleanInterval * 60;
        // Runs at once, then every 20 ticks. The zero check comes before the decrement, so
        // starting from 300 the clean happens on the 301st run. Warnings fire when the value
        // before decrementing matches a listed second.
        cleanerTask = new BukkitRunnable() {
            @Override
            public void run() {
                if (secondsRemaining <= 0) {
                    performClean();
                    // The interval is reread after each clean, so a changed value applies from the
                    // next cycle.
                    secondsRemaining = values().cleanInterval * 60;
                    return;
                }

                List<Integer> warningTimes = values().warnsBeforeCleanup;
                if (values().warningsEnabled && warningTimes.contains(secondsRemaining))
                    broadcastWarning(secondsRemaining);
                secondsRemaining--;
            }
        }.runTaskTimer(plugin, 0L, 20L);
    }

    /**
     * Every online player gets each enabled channel; the action bar reuses the chat message.
     */
    private void broadcastWarning(int time) {
        var values = values();
        // An unparsed placeholder inserts the number as plain text with no tag parsing.
        TagResolver timeRes = Placeholder.unparsed("time", String.valueOf(time));
        Component message = parse(values.warningMessage, timeRes);
        Component subtitle = parse(values.warningSubtitle, timeRes);
        Component title = parse(values.warningTitle, timeRes);

        Bukkit.getOnlinePlayers().forEach(p -> {
            if (values.announceChat) p.sendMessage(message);
            if (values.announceActionBar) p.sendActionBar(message);
            if (values.announceTitle) p.showTitle(Title.title(title, subtitle));
            if (values.warningSound) p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 1f, 1f);
        });
    }

    private void broadcastComplete(int count) {
        var values = values();
        TagResolver countRes = Placeholder.unparsed("count", String.valueOf(count));
        Component message = parse(values.clearCompleteMessage, countRes);
        Component subtitle = parse(values.clearCompleteSubtitle, countRes);
        Component title = parse(values.clearCompleteTitle, countRes);

        Bukkit.getOnlinePlayers().forEach(p -> {
            if (values.announceChat) p.sendMessage(message);
            // Title fades in over 0.5 s, stays 2 s and fades out over 0.5 s.
            if (values.announceTitle) p.showTitle(
                    Title.title(title, subtitle,
                            Title.Times.times(Duration.ofMillis(500),
                                    Duration.ofMillis(2000),
                                    Duration.ofMillis(500))));
            if (values.clearCompleteSound)
                p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1f, 1.5f);
        });
    }

    /**
     * Adds a prefix placeholder to every message alongside the caller's resolvers.
     */
    private Component parse(String msg, TagResolver... resolvers) {
        return MessagesManager.parse(
                msg,
                TagResolver.resolver(
                        Placeholder.component("prefix", values().prefix),
                        TagResolver.resolver(resolvers)
                )
        );
    }

    /**
     * Players, bosses, text displays and entities carrying "NPC" metadata are always spared; named
     * and tamed entities are spared only when configured.
     */
    private boolean shouldSkip(Entity entity, CleanerConfig values) {
        return entity instanceof Player
                || entity instanceof Boss
                || entity instanceof TextDisplay
                || entity.hasMetadata("NPC")
                || (values.skipNamedEntities && entity.getCustomName() != null)
                || (values.skipTamedMobs && entity instanceof Tameable tameable && tameable.isTamed());
    }

    private CleanerConfig values() {
        return plugin.getGeneralConfig().cleanerConfig;
    }
}
