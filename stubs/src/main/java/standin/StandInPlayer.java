// Stand-in for the Paper server (see README): a player; what they see is printed, one line each.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.title.Title;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

public class StandInPlayer extends StandInEntity.Living implements Player {

    private final String name;
    private final boolean op;
    private boolean online = true;
    private GameMode gameMode = GameMode.SURVIVAL;
    private int totalExperience;
    private final PlayerInventory inventory = new PlayerInventory(this);
    private final InventoryView craftingView = new InventoryView(new Inventory(this, 5, "Crafting"), inventory, this);
    private InventoryView openView;
    private Inventory shown;

    StandInPlayer(String name, boolean op, World world) {
        super(new Location(world, 0.5, 64, 0.5), EntityType.PLAYER,
                UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.name = name;
        this.op = op;
        world.track(this);
    }

    private void see(String channel, String text) {
        StandInServer.get().print("[" + channel + " " + name + "] " + text);
    }

    /* -------------------- What the player sees -------------------- */

    @Override
    public void sendMessage(String message) { see("chat", StandInServer.plain(message)); }

    @Override
    public void sendMessage(Component message) { see("chat", StandInServer.plain(message)); }

    @Override
    public void sendActionBar(Component message) { see("actionbar", StandInServer.plain(message)); }

    @Override
    public void showTitle(Title title) {
        see("title", StandInServer.plain(title.title()) + " / " + StandInServer.plain(title.subtitle()));
    }

    /**
     * The location, volume and pitch are ignored and only the sound's name is printed, whereas a
     * server plays the sound at that spot with those settings.
     */
    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) { see("sound", sound.name()); }

    /** Prints the open menu when it was opened or its slots changed since it was last printed. */
    void showMenuIfChanged() {
        if (openView == null) return;
        Inventory top = openView.getTopInventory();
        if (!top.takeChanged() && top == shown) return;
        shown = top;
        see("menu", StandInServer.plain(openView.getTitle()));
        for (int slot = 0; slot < top.getSize(); slot++) {
            ItemStack item = top.getItem(slot);
            if (item == null) continue;
            ItemMeta meta = item.getItemMeta();
            String label = meta == null ? "" : meta.plainName();
            if (label.isBlank()) continue;
            List<String> lore = meta.getLore();
            StringBuilder line = new StringBuilder("  " + slot + " " + item.getType() + ": " + label);
            if (lore != null) lore.forEach(text -> line.append(" | ").append(StandInServer.plain(text)));
            StandInServer.get().print(line.toString());
        }
    }

    /* -------------------- Inventories -------------------- */

    @Override
    public PlayerInventory getInventory() { return inventory; }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        openView = new InventoryView(inventory, this.inventory, this);
        shown = null;
        return openView;
    }

    @Override
    public InventoryView getOpenInventory() { return openView == null ? craftingView : openView; }

    @Override
    public void closeInventory() {
        InventoryView closing = openView;
        if (closing == null) return;
        StandInServer.get().getPluginManager().callEvent(new InventoryCloseEvent(closing));
        if (openView == closing) {
            openView = null;
            see("menu", "closed");
        }
    }

    /* -------------------- Player state -------------------- */

    @Override
    public String getName() { return name; }

    @Override
    public boolean isOnline() { return online; }

    void leave() {
        online = false;
        getWorld().untrack(this);
    }

    @Override
    public boolean isOp() { return op; }

    /**
     * Only op status, through the plugin.yml defaults, decides the answer; unlike Bukkit,
     * permissions granted to the player in other ways are not consulted.
     */
    @Override
    public boolean hasPermission(String permission) {
        return StandInServer.get().getPluginManager().permissionDefault(permission, op);
    }

    @Override
    public boolean performCommand(String command) { return StandInServer.get().dispatchCommand(this, command); }

    @Override
    public GameMode getGameMode() { return gameMode; }

    /**
     * Only the field changes; unlike Paper, no PlayerGameModeChangeEvent is fired, so listeners
     * for it never run and the change cannot be cancelled.
     */
    @Override
    public void setGameMode(GameMode mode) { gameMode = mode; }

    /**
     * Only a running total is kept and printed; level and progress bar do not change as they would
     * on a server.
     */
    @Override
    public void giveExp(int amount) {
        totalExperience += amount;
        see("xp", "+" + amount + " (total " + totalExperience + ")");
    }

    /** The stand-in has no network, so no latency. */
    @Override
    public int getPing() { return 0; }

    @Override
    public String describe() { return name; }
}
