package com.selsaro.overclock;

import com.selsaro.overclock.Utils.ConfigEditRegistry;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * Tab-completion for the {@code /overclock} command.
 * Provides subcommand suggestions for the first argument and contextual
 * suggestions (e.g. entity categories for safe-kill, config edit targets) for later ones.
 */
public class OverclockTabComplete implements TabCompleter {

    /** Subcommands offered in tab completion. */
    private static final List<String> MAIN_SUBS = Arrays.asList(
        "gui", "help", "reload", "modules", "kill","benchmark","statsbar","info","gc","clearnow","dc","edit","tools2","taskmonitor","toolseditor"
    );

    /** Top-level safe-kill categories exposed in tab completion. */
    private static final List<String> SAFE_KILL_TYPES = Arrays.asList(
        "all", "creatures", "items", "projectiles"
    );

    private final Overclock plugin;

    public OverclockTabComplete(Overclock plugin) {
        this.plugin = plugin;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
    	// Uses the same permission as OverclockCommand, so the command tree is not revealed to
    	// other senders.
    	if (!sender.hasPermission("overclock.admin")) {
    	    return List.of();
        }

        if (args.length == 1) {
            return filter(MAIN_SUBS, args[0]);
        }

        if (args.length == 2 && args[0].equalsIgnoreCase("kill")) {
            return filter(SAFE_KILL_TYPES, args[1]);
        }

        // Reached only when args has more than one entry. completeEdit decides by depth and
        // returns nothing past the value position.
        if (args[0].equalsIgnoreCase("edit")) {
            return completeEdit(args);
        }

        return List.of();
    }

    /**
     * Guides /overclock edit through module → key → current value.
     * The final completion is the current config value, offered for reuse;
     * the admin may still type a different value.
     */
    private List<String> completeEdit(String[] args) {
        if (args.length == 2) {
            return filter(ConfigEditRegistry.modules(), args[1]);
        }
        if (args.length == 3) {
            return filter(ConfigEditRegistry.keysFor(args[1]), args[2]);
        }
        if (args.length == 4) {
            ConfigEditRegistry.EditTarget target = ConfigEditRegistry.find(args[1], args[2]);
            // An unknown module/key pair leaves nothing to suggest.
            if (target == null) {
                return List.of();
            }
            return filter(currentValue(target), args[3]);
        }
        return List.of();
    }

    /**
     * Converts a registered target's current config value into a completion token;
     * lists are joined with commas.
     *
     * @param target registered editable path
     * @return a one-element completion list containing the current value, or empty
     */
    private List<String> currentValue(ConfigEditRegistry.EditTarget target) {
        String path = target.configPath();
        // This switch expression has no default, so adding a type to the enum stops compilation
        // until it has a case here.
        String value = switch (target.type()) {
            case STRING -> plugin.getConfig().getString(path, "");
            // A list [a, b] becomes "a,b". A missing path yields an empty list and so an empty
            // string.
            case STRING_LIST -> String.join(",", plugin.getConfig().getStringList(path));
            case INTEGER_LIST -> plugin.getConfig().getIntegerList(path).stream()
                    .map(String::valueOf)
                    .collect(Collectors.joining(","));
        };
        // Unset or empty values give no suggestion rather than a blank one.
        if (value.isEmpty()) {
            return List.of();
        }
        // The value is still filtered, so it only shows while the typed text is a prefix of it.
        // For example, "10,20" shows for "10" but not for "30".
        return List.of(value);
    }

    /**
     * Returns entries from {@code list} whose lower-cased form starts with the
     * lower-cased {@code input}, forming the filtered completions.
     *
     * @param list    the full set of candidates
     * @param input   the partial text typed by the player (may be empty)
     * @return filtered list of matching entries
     */
    private List<String> filter(List<String> list, String input) {
        // Case-insensitive prefix match; empty input matches every candidate.
        String last = input.toLowerCase();
        return list.stream()
                .filter(s -> s.toLowerCase().startsWith(last))
                .collect(Collectors.toList());
    }
}
