// Stand-in for the Paper server API (see README): a stack of items with meta and enchantments.
package org.bukkit.inventory;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {

    private Material type;
    private int amount;
    private ItemMeta meta;
    private Set<Enchantment> enchantments = new HashSet<>();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }

    public int getAmount() { return amount; }

    public void setAmount(int amount) { this.amount = amount; }

    /**
     * Fixed at 64 for every material; Bukkit uses the material's own limit, such as 1 for tools.
     */
    public int getMaxStackSize() { return 64; }

    /** A copy of the meta, as in Paper; null for air. */
    public ItemMeta getItemMeta() {
        if (type == Material.AIR) return null;
        return meta == null ? new ItemMeta() : meta.clone();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : itemMeta.clone();
        return true;
    }

    public boolean hasItemMeta() { return meta != null && !meta.isEmpty(); }

    public boolean containsEnchantment(Enchantment enchantment) { return enchantments.contains(enchantment); }

    /**
     * The level is dropped, so only presence is kept; Bukkit stores the level.
     */
    public void addUnsafeEnchantment(Enchantment enchantment, int level) { enchantments.add(enchantment); }

    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && Objects.equals(meta, other.meta) && enchantments.equals(other.enchantments);
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            copy.meta = meta == null ? null : meta.clone();
            copy.enchantments = new HashSet<>(enchantments);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return type + " x" + amount + (meta != null && meta.hasDisplayName() ? " \"" + meta.plainName() + "\"" : "");
    }
}
