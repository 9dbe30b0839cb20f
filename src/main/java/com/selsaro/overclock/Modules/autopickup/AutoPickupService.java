/*
 * Moves drops and XP from block breaks and player kills straight to the player instead of the
 * world, under the filters in AutoPickupConfig. Both handlers reread the config and run a chain of
 * early returns: module and sub-feature switches, creative mode, disabled worlds and the type
 * list. They then pass the items to giveItems and can redirect the event's XP with the multiplier.
 */
package com.selsaro.overclock.Modules.autopickup;

import com.selsaro.overclock.Overclock;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;

import org.bukkit.GameMode;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;

public class AutoPickupService {

    private final Overclock plugin;

    public AutoPickupService(Overclock plugin) {
        this.plugin = plugin;
    }

    public boolean isEnabled() {
        return values().enabled;
    }

    public void handleBlockBreak(BlockBreakEvent event) {
        AutoPickupConfig values = values();
        if (!values.enabled) return;
        if (!values.blockEnabled) return;

        Player player = event.getPlayer();
        Block block = event.getBlock();

        if (values.blockIgnoreCreative && player.getGameMode() == GameMode.CREATIVE) return;
        if (values.disabledDropWorlds.contains(block.getWorld().getName())) return;
        // isAllowed gets the Material enum name, for example STONE, which is compared to the
        // upper-cased block list.
        if (!isAllowed(block.getType().name(), values.blockList, values.blockInvert)) return;

        ItemStack tool = player.getInventory().getItemInMainHand();
        if (values.blockIgnoreSilk && tool.containsEnchantment(Enchantment.SILK_TOUCH)) return;

        // Drops are computed for the held tool and this player. setDropItems(false) then stops the
        // block dropping its own items, so they are not doubled.
        Collection<ItemStack> drops = block.getDrops(tool, player);
        event.setDropItems(false);
        giveItems(player, drops, values.inventoryFullMessage);

        if (values.xpBreak && !values.disabledXpWorlds.contains(block.getWorld().getName())) {
            // XP is redirected unless xpIgnoreCreative is on and the player is in creative. For
            // example, 7 XP with a multiplier of 1.5 gives round(10.5) = 11.
            if (!values.xpIgnoreCreative || player.getGameMode() != GameMode.CREATIVE) {
                int xp = event.getExpToDrop();
                event.setExpToDrop(0);
                player.giveExp((int) Math.round(xp * values.xpMultiplier));
            }
        }
    }

    public void handleEntityKill(EntityDeathEvent event) {
        AutoPickupConfig values = values();
        if (!values().enabled) return;
        if (!values.mobEnabled) return;

        LivingEntity entity = event.getEntity();
        Player killer = entity.getKiller();
        // Deaths without a player killer keep their normal drops and XP.
        if (killer == null) return;

        if (values.mobIgnoreCreative && killer.getGameMode() == GameMode.CREATIVE) return;
        if (values.disabledDropWorlds.contains(entity.getWorld().getName())) return;
        if (!isAllowed(entity.getType().name(), values.mobList, values.mobInvert)) return;

        // The drops are copied before clearing because getDrops returns the event's live list, and
        // clearing that list is what stops the items landing on the ground.
        List<ItemStack> drops = new ArrayList<>(event.getDrops());
        event.getDrops().clear();
        giveItems(killer, drops, values.inventoryFullMessage);

        if (values.xpKill && !values.disabledXpWorlds.contains(entity.getWorld().getName())) {
            if (!values.xpIgnoreCreative || killer.getGameMode() != GameMode.CREATIVE) {
                int xp = event.getDroppedExp();
                event.setDroppedExp(0);
                killer.giveExp((int) Math.round(xp * values.xpMultiplier));
            }
        }
    }

    private void giveItems(Player player, Collection<ItemStack> items, Component inventoryFullMessage) {
        if (items.isEmpty()) return;
        // addItem returns the stacks that did not fit, keyed by argument index; an empty map means
        // everything was stored.
        Map<Integer, ItemStack> leftover = player.getInventory().addItem(items.toArray(new ItemStack[0]));
        if (!leftover.isEmpty()) {
            // The message is sent once per call however many stacks overflow, and the leftovers
            // drop at the player's feet.
            player.sendMessage(inventoryFullMessage);
            leftover.values().forEach(item -> player.getWorld().dropItemNaturally(player.getLocation(), item));
        }
    }

    private boolean isAllowed(String name, List<String> list, boolean invert) {
        boolean listed = list.contains(name.toUpperCase());
        // With invert off, the list excludes: a listed STONE gives false. With invert on, only
        // listed names pass.
        return invert ? listed : !listed;
    }

    private AutoPickupConfig values() {
        return plugin.getAutoPickupConfig();
    }
}
