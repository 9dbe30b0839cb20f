/*
 * Routes each /overclock subcommand to the plugin's managers, services and GUIs, all reached
 * through the shared Overclock instance. The permission check runs first, then the first argument
 * picks the action. Subcommands that open an inventory or toggle something for one player reject
 * console senders with a message. Every path returns true, so the server never prints its own
 * usage text.
 */
package com.selsaro.overclock;

import com.selsaro.overclock.Managers.MessagesManager;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles {@code /overclock} and its subcommands.
 * Permission {@code overclock.admin} is required for all operations.
 */
public class OverclockCommand implements CommandExecutor {

    /**
     * Supplies every manager, service and GUI the subcommands use; it is built in onEnable, so all
     * of them exist by the time a command runs.
     */
    private final Overclock plugin;

    public OverclockCommand(Overclock plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
    	// Checked before the argument count, so a sender without the permission gets only this
    	// refusal, even for a bare /overclock.
    	if (!sender.hasPermission("overclock.admin")) {
    	    sender.sendMessage(MessagesManager.prefix("<red>You don't have permission to use Overclock commands."));
            return true;
        }

        // A bare /overclock shows usage here, since the switch below reads args[0] and would fail
        // on an empty array.
        if (args.length == 0) {
            MessagesManager.sendUsage(sender);
            return true;
        }

        // Lower-casing makes subcommands case-insensitive, so "RELOAD" matches "reload"; arguments
        // after the first are ignored unless the handler receives the whole args array.
        switch (args[0].toLowerCase()) {
            case "help" -> MessagesManager.sendUsage(sender);
            case "reload" -> {
                // Rereads config.yml, then reapplies the runtime state of the cleaner, auto-GC,
                // entity activation and projectile modules.
                plugin.reloadPluginState();
                sender.sendMessage(MessagesManager.prefix("<green>Configuration reloaded.</green>"));
            }
            // The handler gets the full array, so args[0] is still "edit" and the edit arguments
            // start at args[1].
            case "edit" -> plugin.getHandleMethods().handleEdit(sender, args);
            case "tools" -> {
                if (sender instanceof Player player) {
                    plugin.getAdminToolGUI().createGUI(player);
                } else {
                    sender.sendMessage(MessagesManager.prefix("<red>Only players can use this command.</red>"));
                }
            }
            case "info" -> MessagesManager.sendServerInfo(sender, plugin);
            case "benchmark" -> plugin.getBenchMarkManager().runBenchmark(sender);
            case "statsbar" -> {
                if (sender instanceof Player player) {
                    plugin.getStatsBarManager().toggle(player);
                } else {
                    sender.sendMessage(MessagesManager.prefix("<red>Only players can use StatsBar.</red>"));
                }
            }
            case "taskmonitor" -> {
                if (sender instanceof Player player) {
                    plugin.getTaskMonitorGUI().open(player);
                } else {
                    sender.sendMessage(MessagesManager.prefix("<red>Only players can use this command.</red>"));
                }
            }

            case "clearnow" -> {
                // The 30 passed here matches the 30 seconds promised in the message below.
                plugin.getCleanerService().setForceTimer(30);
                sender.sendMessage(MessagesManager.prefix("<yellow>Manual cleanup scheduled in 30 seconds.</yellow>"));
            }
            case "gc" -> {
                long freed = plugin.getBenchMarkManager().clearGC();
                // Converts the freed byte count to megabytes, so 52,428,800 bytes becomes 50.00 MB
                // in the two-decimal message.
                double mb  = (freed / 1024.0) / 1024.0;
                sender.sendMessage(MessagesManager.prefix(
                        "<green>Garbage Collection finished. Freed: <yellow>%.2f MB</yellow></green>"
                                .formatted(mb)));
            }
            case "dc" -> {
                Component discordLink = Component.text("Click here to open the Discord invite")
                        .clickEvent(ClickEvent.openUrl("https://invite.example/community"))
                        .hoverEvent(HoverEvent.showText(Component.text("Open Discord Invite")));

                sender.sendMessage(discordLink);
            }
            
            // As with edit, the handler reads the kill category from args[1].
            case "kill" -> plugin.getHandleMethods().handleSafeKill(sender, args);
            case "modules" -> {
                if (sender instanceof Player player) {
                    Overclock.getInstance().getModulesGUI().createModulesGUI(player);
                } else {
                    sender.sendMessage(MessagesManager.prefix("<red>Only players can use this command.</red>"));
                }
            }
            case "tools2" -> {
                if (sender instanceof Player player) {
                    plugin.getSecondToolsGUI().createGUI(player);
                } else {
                    sender.sendMessage(MessagesManager.prefix("<red>Only players can use this command.</red>"));
                }
            }
            case "toolseditor" -> {
                if (sender instanceof Player player) {
                    plugin.getToolsEditorGUI().open(player);
                } else {
                    sender.sendMessage(MessagesManager.prefix("<red>Only players can use this command.</red>"));
                }
            }
            case "gui" -> {
                if (sender instanceof Player player) {
                plugin.getOverclockMainGUI().createGUI(player);
                } else {
                    sender.sendMessage(MessagesManager.prefix("<red>Only players can use this command.</red>"));
                    return true;
                }
            }
            // Unknown subcommands show usage instead of an error.
            default -> MessagesManager.sendUsage(sender);
        }
        return true;
    }
}
