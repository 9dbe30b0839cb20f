// Stand-in for the Paper server API (see README): an item's display name and lore.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import standin.StandInServer;

public class ItemMeta implements Cloneable {

    private Component displayName;
    private List<String> lore;

    public void displayName(Component name) { displayName = name; }

    public Component displayName() { return displayName; }

    public void setDisplayName(String name) {
        displayName = name == null ? null : LegacyComponentSerializer.legacySection().deserialize(name);
    }

    public boolean hasDisplayName() { return displayName != null; }

    public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }

    public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }

    public boolean hasLore() { return lore != null && !lore.isEmpty(); }

    /** Stand-in hook: the name as a player reads it. */
    public String plainName() { return displayName == null ? "" : StandInServer.plain(displayName); }

    public boolean isEmpty() { return displayName == null && !hasLore(); }

    @Override
    public ItemMeta clone() {
        ItemMeta copy = new ItemMeta();
        copy.displayName = displayName;
        copy.setLore(lore);
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemMeta meta && Objects.equals(displayName, meta.displayName) && Objects.equals(lore, meta.lore);
    }

    @Override
    public int hashCode() { return Objects.hash(displayName, lore); }
}
