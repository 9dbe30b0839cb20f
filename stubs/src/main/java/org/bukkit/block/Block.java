// Stand-in for the Paper server API (see README): a block of a stand-in world, with vanilla-like drops.
package org.bukkit.block;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;

public class Block {

    private static final Map<Material, Material> DROPS = Map.of(
            Material.STONE, Material.COBBLESTONE,
            Material.GRASS_BLOCK, Material.DIRT,
            Material.COAL_ORE, Material.COAL,
            Material.IRON_ORE, Material.RAW_IRON,
            Material.DIAMOND_ORE, Material.DIAMOND);
    private static final Map<Material, Integer> EXP = Map.of(Material.COAL_ORE, 1, Material.DIAMOND_ORE, 5);

    private final Location location;
    private final Material type;

    public Block(Location location, Material type) {
        this.location = location;
        this.type = type;
    }

    public Material getType() { return type; }

    public World getWorld() { return location.getWorld(); }

    public Location getLocation() { return location; }

    /** Silk Touch drops the block itself; otherwise ores and stone drop their item. */
    public Collection<ItemStack> getDrops(ItemStack tool, Entity entity) {
        if (type == Material.AIR) return List.of();
        boolean silk = tool != null && tool.containsEnchantment(Enchantment.SILK_TOUCH);
        return List.of(new ItemStack(silk ? type : DROPS.getOrDefault(type, type)));
    }

    /** Stand-in hook: the experience that breaking this block drops. */
    public int getExpDrop() { return EXP.getOrDefault(type, 0); }
}
