package com.selsaro.overclock.Managers;

import com.selsaro.overclock.Overclock;
import com.sun.management.OperatingSystemMXBean;

import java.lang.management.ManagementFactory;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.minimessage.tag.resolver.Placeholder;
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

/**
 * Centralised message helper.
 *
 * - Uses MiniMessage for new "<>" formatted strings
 * - Statically provides a "prefix" Component <prefix> tag
 * - Maintains backwards compatibility with legacy & (ampersand) colour codes
 */
public final class MessagesManager {

    private static final MiniMessage MINI = MiniMessage.miniMessage();
    private static final LegacyComponentSerializer LEGACY_AMP =
            LegacyComponentSerializer.legacyAmpersand();

    private MessagesManager() {
    }

    // --------------------------------------------------------------------- //
    //  Prefix helpers
    // --------------------------------------------------------------------- //

    /**
     * Returns the Overclock prefix as a Component, taken from the general config
     * or, if that is not loaded, from config.yml.
     */
    public static Component prefix() {
        // Returns an empty prefix when no plugin instance is available, so messages can still be
        // built.
        Overclock plugin = Overclock.getInstance();
        if (plugin == null) return Component.empty();
        // The loaded general config wins. Otherwise Tools.prefix is read from config.yml, falling
        // back to the gray default.
        if (plugin.getGeneralConfig() != null) {
            return plugin.getGeneralConfig().prefix;
        }
        return MINI.deserialize(plugin.getConfig().getString("Tools.prefix", "<gray>[Overclock]</gray> "));
    }

    /**
     * Convenience: prefix + message in MiniMessage syntax
     */
    public static Component prefix(String message) {
        // The prefix is resolved again on every call, so a config reload shows up right away.
        return prefix().append(parse(message));
    }

    /* ----------------------------------------------------------------- */
    /* Parsing helpers                                                   */
    /* ----------------------------------------------------------------- */

    /**
     * Parses a message string into a {@link Component}. Supports MiniMessage
     * tags as well as legacy colour codes via '&'.
     *
     * @param message    input string
     * @param resolvers  optional extra MiniMessage resolvers/placeholders
     * @return Adventure component
     */
    public static Component parse(String message, TagResolver... resolvers) {
        // Null or empty input gives an empty component, and no prefix is resolved.
        if (message == null || message.isEmpty()) return Component.empty();

        // Merge supplied resolvers + built-in <prefix>
        TagResolver combined = TagResolver.resolver(
                Placeholder.component("prefix", prefix()),
                TagResolver.resolver(resolvers)
        );

        // The legacy path ignores the combined resolvers, so <prefix> and any supplied
        // placeholders are not applied there.
        if (looksLegacy(message)) {
            // Legacy (e.g. "&6Hello") – parse using ampersand serializer
            return LEGACY_AMP.deserialize(message);
        }
        // Otherwise treat as MiniMessage (handles <rainbow> etc.)
        return MINI.deserialize(message, combined);
    }

    /**
     * Same result as prefix(miniMessage).
     */
    public static Component prefixed(Overclock plugin, String miniMessage) {
        return prefix(miniMessage);
    }

    /**
     * Displays the command usage for /oc.
     *
     * @param sender The CommandSender to send the message to.
     */
    public static void sendUsage(CommandSender sender) {
        sender.sendMessage("\u00a78\u00a7m\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u00a7r \u00a76Overclock Commands \u00a78\u00a7m\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501");
        sender.sendMessage("§7» §e/oc §egui §7- §bOpen Main Panel");
        sender.sendMessage("§7» §e/oc §einfo §7- §bServer performance info");
        sender.sendMessage("§7» §e/oc §ebenchmark §7- §bRun performance test");
        sender.sendMessage("§7» §e/oc §estatsbar §7- §bLive BossBar stats");
        sender.sendMessage("§7» §e/oc §ekill <type> §7- §bClean entities");
        sender.sendMessage("§7» §e/oc §eclearnow §7- §bForce clean in 30s");
        sender.sendMessage("§7» §e/oc §ereload §7- §bReload config");
        sender.sendMessage("§7» §e/oc §eedit §7- §bEdit plugin's config");
        sender.sendMessage("§7» §e/oc §egc §7- §bFree memory");
        sender.sendMessage("\u00a78\u00a7m\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501");
    }

    /**
     * Displays server performance info to a CommandSender.
     *
     * @param sender The CommandSender to send the message to.
     * @param plugin The plugin instance.
     */
    public static void sendServerInfo(CommandSender sender, Overclock plugin) {
        // All of these must run on the main thread
        double tps = Bukkit.getTPS()[0];
        double mspt = Bukkit.getAverageTickTime();

        int chunks = 0;
        int entities = 0;
        int creatures = 0;
        int items = 0;
        int tileEntities = 0;

        for (World world : Bukkit.getWorlds()) {
            chunks += world.getLoadedChunks().length;
            entities += world.getEntityCount();
            for (Entity entity : world.getEntities()) {
                if (entity instanceof LivingEntity && !(entity instanceof Player)) {
                    creatures++;
                } else if (entity instanceof Item) {
                    items++;
                }
            }
            // Count tile entities in all loaded chunks
            for (Chunk chunk : world.getLoadedChunks()) {
                // This walks every loaded chunk on the main thread, so its cost grows with the
                // chunk count.
                tileEntities += chunk.getTileEntities().length;
            }
        }

        int players = Bukkit.getOnlinePlayers().size();
        int maxPlayers = Bukkit.getMaxPlayers();

        // Make final copies of local variables for use in lambdas
        final int finalChunks = chunks;
        final int finalEntities = entities;
        final int finalTileEntities = tileEntities;
        final int finalItems = items;
        final int finalCreatures = creatures;

        // Off-load RAM/CPU info to avoid blocking the server
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            Runtime runtime = Runtime.getRuntime();
            // The values are whole megabytes, truncated. For example, 3,221,225,472 bytes becomes
            // 3072.
            long max = runtime.maxMemory() / 1024 / 1024;
            long total = runtime.totalMemory() / 1024 / 1024;
            long used = (runtime.totalMemory() - runtime.freeMemory()) / 1024 / 1024;

            // The cast needs the com.sun.management interface, which supplies getProcessCpuLoad.
            OperatingSystemMXBean os = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
            // The load is a 0.0 to 1.0 fraction, for example 0.235 shown as 23.5%. It is negative
            // when the JVM cannot report it.
            double cpu = os.getProcessCpuLoad() * 100.0;

            // Send the final message back on the main thread
            Bukkit.getScheduler().runTask(plugin, () -> {
                sender.sendMessage("\u00a78\u00a7m[!]\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501[!]");
                sender.sendMessage(" §7» §6TPS§7: §e" + String.format("%.1f", tps));
                sender.sendMessage(" §7» §6MSPT§7: §e" + String.format("%.2f", mspt));
                sender.sendMessage(" §7» §6RAM§7: §e" + used + "§7/§e" + total + "§7/§e" + max + " MB");
                sender.sendMessage(" §7» §6CPU§7: §e" + String.format("%.1f%%", cpu));
                sender.sendMessage("");
                sender.sendMessage(" §7» §6Chunks§7: §e" + finalChunks);
                sender.sendMessage(" §7» §6Entities§7: §e" + finalEntities + " §8(C: " + finalCreatures + ", I: " + finalItems + ")");
                sender.sendMessage(" §7» §6Tile Entities§7: §e" + finalTileEntities);
                sender.sendMessage(" §7» §6Players§7: §e" + players + "§7/§e" + maxPlayers);
                sender.sendMessage("\u00a78\u00a7m[!]\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501[!]");
            });
        });
    }

    /**
     * Heuristic: if string doesn't contain '<' but contains '&' we assume legacy
     */
    private static boolean looksLegacy(String message) {
        // "&6Hi" is treated as legacy. "&6<b>Hi" goes to MiniMessage, where the '&' code stays
        // literal text.
        return !message.contains("<") && message.contains("&");
    }
}
