/*
 * Handles the edit and kill subcommands. handleEdit checks the arguments and resolves the module
 * and setting through ConfigEditRegistry. Text settings then go to handleStringEdit, and list
 * settings go through parseListValues and saveList. Each successful change ends in saveEdit, which
 * writes the config and then rebuilds plugin state. handleSafeKill runs a kill in the player's
 * world and reports three counts. args[0] is the subcommand itself, so values start at index 3.
 */
package com.selsaro.overclock.Utils;

import com.selsaro.overclock.Overclock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class HandleMethods {

    private final Overclock plugin;

    public HandleMethods(Overclock plugin) {
        this.plugin = plugin;
    }

    public void handleEdit(CommandSender sender, String[] args) {
        // A bare edit subcommand opens the modules GUI for players; the console only gets usage
        // text.
        if (args.length == 1) {
            if (sender instanceof Player player) {
                Overclock.getInstance().getModulesGUI().createModulesGUI(player);
            } else {
                sender.sendMessage("§cUsage: /oc edit <module> <setting> <value>");
            }
            return;
        }

        if (args.length < 3) {
            sendEditUsage(sender);
            return;
        }

        ConfigEditRegistry.EditTarget target = ConfigEditRegistry.find(args[1], args[2]);
        if (target == null) {
            sender.sendMessage("§cThis setting is not editable from the GUI command.");
            sendEditUsage(sender);
            return;
        }

        // INTEGER_LIST and STRING_LIST both go to handleListEdit, which tells them apart while
        // parsing.
        if (target.type() == ConfigEditRegistry.EditType.STRING) {
            handleStringEdit(sender, args, target);
        } else {
            handleListEdit(sender, args, target);
        }
    }

    private void handleStringEdit(CommandSender sender, String[] args, ConfigEditRegistry.EditTarget target) {
        FileConfiguration config = plugin.getConfig();

        if (args.length < 4) {
            sender.sendMessage("§eCurrent value: §7" + config.getString(target.configPath(), ""));
            sender.sendMessage("§7Usage: §f/oc edit " + target.module() + " " + target.key() + " <new value>");
            return;
        }

        // Everything after the key is joined with single spaces, so multi-word values need no
        // quotes: /oc edit cleaner clear-complete.message Done cleaning stores Done cleaning.
        String value = String.join(" ", Arrays.copyOfRange(args, 3, args.length));
        config.set(target.configPath(), value);
        saveEdit();
        sender.sendMessage("§aUpdated §e" + target.module() + " " + target.key() + "§a.");
    }

    private void handleListEdit(CommandSender sender, String[] args, ConfigEditRegistry.EditTarget target) {
        if (args.length < 4) {
            sender.sendMessage("§cPlease provide at least one value.");
            sender.sendMessage("§7Usage: §f/oc edit " + target.module() + " " + target.key() + " VALUE1,VALUE2");
            return;
        }

        // The new entries replace the stored list entirely; nothing is appended. A null result
        // means an error was already sent and nothing is saved.
        List<?> values = parseListValues(sender, target, args, 3);
        if (values == null) return;
        saveList(sender, target, new ArrayList<>(values));
    }

    private List<?> parseListValues(CommandSender sender, ConfigEditRegistry.EditTarget target, String[] args, int start) {
        if (args.length <= start) {
            sender.sendMessage("§cPlease provide at least one value.");
            return null;
        }

        List<String> rawValues = new ArrayList<>();
        // Each argument is split on commas and trimmed, so BEACON, ender_chest and
        // BEACON,ender_chest both yield two entries, and stray commas add nothing.
        for (int i = start; i < args.length; i++) {
            for (String value : args[i].split(",")) {
                value = value.trim();
                if (!value.isEmpty()) rawValues.add(value);
            }
        }

        if (rawValues.isEmpty()) {
            sender.sendMessage("§cPlease provide at least one value.");
            sender.sendMessage("§7Example: §f/oc edit " + target.module() + " " + target.key() + " BEACON,ENDER_CHEST");
            return null;
        }

        // String lists are normalized and deduplicated ignoring case, keeping the first spelling.
        if (target.type() != ConfigEditRegistry.EditType.INTEGER_LIST) {
            List<String> values = new ArrayList<>();
            for (String rawValue : rawValues) {
                String value = normalizeStringListValue(target, rawValue);
                if (!containsValue(values, value)) values.add(value);
            }
            return values;
        }

        List<Integer> numbers = new ArrayList<>();
        for (String rawValue : rawValues) {
            try {
                int value = Integer.parseInt(rawValue);
                // One bad entry rejects the whole edit, so a list is never half saved.
                if (value <= 0) {
                    sender.sendMessage("§cOnly positive seconds are allowed for this list.");
                    return null;
                }
                if (!numbers.contains(value)) numbers.add(value);
            } catch (NumberFormatException ignored) {
                sender.sendMessage("§c'" + rawValue + "' is not a valid number.");
                return null;
            }
        }

        return numbers;
    }

    private void saveList(CommandSender sender, ConfigEditRegistry.EditTarget target, List<Object> values) {
        plugin.getConfig().set(target.configPath(), values);
        saveEdit();
        sender.sendMessage("§aUpdated §e" + target.module() + " " + target.key() + "§a. Entries: §f" + values.size());
    }

    private String normalizeStringListValue(ConfigEditRegistry.EditTarget target, String rawValue) {
        // Keys mentioning world keep the raw text unchanged.
        if (target.key().toLowerCase().contains("world")) return rawValue;

        // Dashes and spaces become underscores and the text is uppercased. The result, with
        // underscores removed, is compared against Material names first and EntityType names
        // second. Example: ender-chest becomes ENDER_CHEST, compacts to ENDERCHEST and matches
        // Material ENDER_CHEST; enderchest matches too. With no match, the normalized text is
        // kept.
        String normalized = rawValue.trim().replace('-', '_').replace(' ', '_').toUpperCase();
        String compact = normalized.replace("_", "");
        for (Material material : Material.values()) {
            if (material.name().replace("_", "").equalsIgnoreCase(compact)) return material.name();
        }
        for (EntityType entityType : EntityType.values()) {
            if (entityType.name().replace("_", "").equalsIgnoreCase(compact)) return entityType.name();
        }

        return normalized;
    }

    private boolean containsValue(List<?> list, Object value) {
        for (Object existing : list) {
            // Strings compare ignoring case; other values compare by equals.
            if (existing instanceof String existingString && value instanceof String valueString) {
                if (existingString.equalsIgnoreCase(valueString)) return true;
            } else if (existing.equals(value)) {
                return true;
            }
        }
        return false;
    }

    private void saveEdit() {
        // Saving comes first, so the file holds the edit before the plugin state is rebuilt.
        plugin.saveConfig();
        plugin.reloadPluginState();
    }

    private void sendEditUsage(CommandSender sender) {
        sender.sendMessage("§cUsage: /oc edit <module> <setting> <value>");
        sender.sendMessage("§7For list settings: §f/oc edit <module> <setting> VALUE1,VALUE2");
    }

    public void handleSafeKill(CommandSender sender, String[] args) {
        // Only players can run it, because the kill targets the sender's current world.
        if (sender instanceof Player player) {

            if (args.length < 2) {
                sender.sendMessage("§cUsage: /overclock kill §7< §bcreatures§7 | §bitems§7 | §bprojectiles§7 | §ball §7>");
                return;
            }

            // The type is lowercased before being passed on.
            String type = args[1].toLowerCase();

            int[] results = plugin.getSafekillManager().executeSafeKill(player.getWorld(), type);

            // results holds the creature, item and projectile counts at indexes 0, 1 and 2,
            // matching the lines printed below.
            int total = results[0] + results[1] + results[2];

            sender.sendMessage("§8§m---------------------------------");
            sender.sendMessage("§a§lKill " + type + " Success! §7World: §f" + player.getWorld().getName());
            sender.sendMessage("§7- Creatures: §e" + results[0]);
            sender.sendMessage("§7- Items: §e" + results[1]);
            sender.sendMessage("§7- Projectiles: §e" + results[2]);
            sender.sendMessage("§7Total cleared: §a" + total);
            sender.sendMessage("§8§m---------------------------------");

        } else sender.sendMessage("§cOnly players can use this command.");

    }
}
