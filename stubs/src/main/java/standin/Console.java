// Stand-in for the Paper server (see README): console lines, one host action each (players joining,
// typing and clicking, the game's events, ticks passing). Each line is echoed after "> ".
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EnderCrystal;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Console {

    /** Explosions of the stand-in have TNT's power: blocks listed break, entities within 8 blocks take damage. */
    private static final double BLAST_RADIUS = 8;

    private final StandInServer server;

    public Console(StandInServer server) {
        this.server = server;
    }

    public void run(String line) {
        String[] w = line.trim().split("\\s+");
        if (w[0].isEmpty() || w[0].startsWith("#")) return;
        server.print("> " + line.trim());
        try {
            switch (w[0]) {
                case "join" -> server.join(w[1], has(w, "op"));
                case "quit" -> server.quit(server.player(w[1]));
                case "console" -> server.dispatchCommand(server.getConsoleSender(), line.trim().substring(8).trim());
                case "tab" -> server.print("[tab] " + String.join(", ",
                        server.tabComplete(server.player(w[1]), line.substring(line.indexOf('/') + 1))));
                case "click" -> click(server.player(w[1]), Integer.parseInt(w[2]), has(w, "right"), has(w, "shift"));
                case "close" -> server.player(w[1]).closeInventory();
                case "hand" -> hand(server.player(w[1]), Material.valueOf(w[2].toUpperCase()), has(w, "silk"));
                case "gamemode" -> server.player(w[1]).setGameMode(GameMode.valueOf(w[2].toUpperCase()));
                case "spawn" -> spawn(w);
                case "break" -> breakBlock(server.player(w[1]), Material.valueOf(w[2].toUpperCase()), location(server.player(w[1]).getWorld(), w, 3));
                case "kill" -> kill(server.player(w[1]), EntityType.valueOf(w[2].toUpperCase()));
                case "explode" -> explode(server.entity(Integer.parseInt(w[1])), Arrays.stream(w).skip(2).map(m -> Material.valueOf(m.toUpperCase())).toList());
                case "launch" -> launch(server.player(w[1]), EntityType.valueOf(w[2].toUpperCase()));
                case "hit" -> call(new ProjectileHitEvent((Projectile) server.entity(Integer.parseInt(w[1]))));
                case "move" -> move(server.player(w[1]), w);
                case "chunk" -> chunk(server.getWorld(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), w[4]);
                case "tick" -> {
                    for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) server.tick();
                }
                default -> {
                    if (w.length < 2 || !w[1].startsWith("/")) throw new IllegalArgumentException("Unknown line");
                    String command = line.trim().substring(line.trim().indexOf('/') + 1);
                    server.log(w[0] + " issued server command: /" + command);
                    server.player(w[0]).performCommand(command);
                }
            }
        } catch (RuntimeException e) {
            server.print("[error] " + e);
        }
        for (org.bukkit.entity.Player player : server.getOnlinePlayers()) ((StandInPlayer) player).showMenuIfChanged();
    }

    private static boolean has(String[] words, String flag) { return Arrays.asList(words).contains(flag); }

    private static String option(String[] words, String key) {
        return Arrays.stream(words).filter(word -> word.startsWith(key + "=")).map(word -> word.substring(key.length() + 1))
                .findFirst().orElse(null);
    }

    private static Location location(World world, String[] w, int from) {
        return new Location(world, Double.parseDouble(w[from]), Double.parseDouble(w[from + 1]), Double.parseDouble(w[from + 2]));
    }

    /** Fires the event and says so when a handler cancelled it. */
    private <T extends Event> T call(T event) {
        server.getPluginManager().callEvent(event);
        if (event instanceof Cancellable cancellable && cancellable.isCancelled()) {
            server.print("[cancelled] " + event.getEventName());
        }
        return event;
    }

    private static boolean cancelled(Event event) { return event instanceof Cancellable c && c.isCancelled(); }

    /**
     * The clicked item simply vanishes: the slot is emptied and the item is printed, but no cursor
     * or other inventory receives it as it would in the game.
     */
    private void click(StandInPlayer player, int rawSlot, boolean right, boolean shift) {
        InventoryClickEvent click = call(new InventoryClickEvent(player.getOpenInventory(), rawSlot, right, shift));
        if (!click.isCancelled() && click.getClickedInventory() != null) {
            ItemStack taken = click.getCurrentItem();
            click.getClickedInventory().setItem(click.getSlot(), null);
            if (taken != null) server.print("[click] " + player.getName() + " took " + taken);
        }
    }

    private void hand(StandInPlayer player, Material material, boolean silk) {
        ItemStack item = new ItemStack(material);
        if (silk) item.addUnsafeEnchantment(Enchantment.SILK_TOUCH, 1);
        player.getInventory().setItemInMainHand(item);
    }

    /** spawn WORLD TYPE X Y Z [name=NAME] [tamed] [item=MATERIAL] [npc] */
    private void spawn(String[] w) {
        EntityType type = EntityType.valueOf(w[2].toUpperCase());
        StandInEntity entity = StandInEntity.create(location(server.getWorld(w[1]), w, 3), type);
        String name = option(w, "name");
        if (entity instanceof StandInEntity.DroppedItem item) {
            ItemStack stack = new ItemStack(Material.valueOf(option(w, "item") == null ? "STONE" : option(w, "item").toUpperCase()));
            if (name != null) {
                ItemMeta meta = stack.getItemMeta();
                meta.setDisplayName(name);
                stack.setItemMeta(meta);
            }
            item.setItemStack(stack);
        } else if (name != null) {
            entity.setCustomName(name);
        }
        if (entity instanceof StandInEntity.Pet pet) pet.setTamed(has(w, "tamed"));
        if (has(w, "npc")) entity.setMetadata("NPC");
        entity.addToWorld();
        // Only projectiles and primed TNT get an event. It is fired after the entity is already in
        // the world, and a cancel is answered by removing the entity. Paper also fires spawn
        // events for other entities, and fires them before adding the entity.
        if (!(entity instanceof Projectile) && !(entity instanceof TNTPrimed)) return;
        if (cancelled(call(entity instanceof Projectile p ? new ProjectileLaunchEvent(p) : new EntitySpawnEvent(entity)))) entity.remove();
    }

    private void breakBlock(StandInPlayer player, Material material, Location location) {
        // The block is built on the spot from the given material rather than read from the world,
        // and nothing sets it to air afterwards.
        Block block = new Block(location, material);
        BlockBreakEvent event = call(new BlockBreakEvent(block, player));
        if (event.isCancelled()) return;
        server.print("[break] " + player.getName() + " broke " + material);
        if (player.getGameMode() == GameMode.CREATIVE) return;
        if (event.isDropItems()) {
            block.getDrops(player.getInventory().getItemInMainHand(), player).forEach(drop -> location.getWorld().dropItemNaturally(location, drop));
        }
        orb(location, event.getExpToDrop());
    }

    private void orb(Location location, int experience) {
        if (experience <= 0) return;
        StandInEntity.Orb orb = (StandInEntity.Orb) StandInEntity.create(location, EntityType.EXPERIENCE_ORB);
        orb.setExperience(experience);
        orb.addToWorld();
    }

    /** The player kills the nearest living entity of the type in their world; it drops its loot and experience. */
    private void kill(StandInPlayer player, EntityType type) {
        StandInEntity.Living victim = player.getWorld().getEntities().stream()
                .filter(entity -> entity.getType() == type && entity instanceof StandInEntity.Living && entity != player)
                .map(entity -> (StandInEntity.Living) entity)
                .min(Comparator.comparingDouble(entity -> entity.getLocation().distanceSquared(player.getLocation())))
                .orElseThrow(() -> new IllegalArgumentException("No " + type + " in " + player.getWorld().getName()));
        victim.setKiller(player);
        EntityDeathEvent death = call(new EntityDeathEvent(victim, new ArrayList<>(loot(type)), experience(type)));
        if (death.isCancelled()) return;
        server.print("[death] " + victim.describe() + " killed by " + player.getName());
        victim.remove();
        death.getDrops().forEach(drop -> victim.getWorld().dropItemNaturally(victim.getLocation(), drop));
        orb(victim.getLocation(), death.getDroppedExp());
    }

    /**
     * Fixed drop lists, where the game rolls random counts from loot tables. Any type not listed
     * drops nothing.
     */
    private static List<ItemStack> loot(EntityType type) {
        return switch (type) {
            case ZOMBIE -> List.of(new ItemStack(Material.ROTTEN_FLESH, 2));
            case SKELETON -> List.of(new ItemStack(Material.BONE, 2), new ItemStack(Material.ARROW));
            case COW -> List.of(new ItemStack(Material.BEEF, 2), new ItemStack(Material.LEATHER));
            case CREEPER -> List.of(new ItemStack(Material.GUNPOWDER));
            default -> List.of();
        };
    }

    /**
     * One fixed amount per type, where the game gives animals a random amount of experience.
     */
    private static int experience(EntityType type) {
        return switch (type) {
            case COW, PIG, SHEEP, WOLF, CAT -> 2;
            case VILLAGER -> 0;
            default -> 5;
        };
    }

    /**
     * The entity explodes where it stands. A TNT block among the broken blocks is primed by it, and a primed
     * TNT or end crystal that the blast damages explodes in turn, at once rather than after a fuse.
     */
    private void explode(Entity source, List<Material> materials) {
        if (!source.isValid()) return;
        if (cancelled(call(new ExplosionPrimeEvent(source)))) {
            if (source instanceof TNTPrimed) source.remove();
            return;
        }
        source.remove();
        Location at = source.getLocation();
        List<Block> blocks = new ArrayList<>();
        // The blocks to break are laid in a row along x, one for each listed material, starting
        // one block past the source, rather than in a sphere around it.
        for (int i = 0; i < materials.size(); i++) {
            blocks.add(new Block(new Location(at.getWorld(), at.getBlockX() + i + 1, at.getBlockY(), at.getBlockZ()), materials.get(i)));
        }
        EntityExplodeEvent explosion = call(new EntityExplodeEvent(source, at, blocks, 1.0f));
        if (explosion.isCancelled()) return;
        server.print("[explode] " + ((StandInEntity) source).describe() + " broke " + explosion.blockList().stream().map(Block::getType).toList());
        List<Entity> chain = new ArrayList<>();
        for (Block block : explosion.blockList()) {
            if (block.getType() == Material.TNT) {
                StandInEntity.PrimedTnt primed = (StandInEntity.PrimedTnt) StandInEntity.create(block.getLocation(), EntityType.TNT);
                primed.setSource(source);
                if (!cancelled(call(new EntitySpawnEvent(primed)))) {
                    primed.addToWorld();
                    chain.add(primed);
                }
            } else if (Math.random() < explosion.getYield()) {
                block.getDrops(null, source).forEach(drop -> at.getWorld().dropItemNaturally(block.getLocation(), drop));
            }
        }
        for (Entity entity : at.getWorld().getEntities()) {
            if (entity.getLocation().distanceSquared(at) > BLAST_RADIUS * BLAST_RADIUS) continue;
            EntityDamageEvent damage = new EntityDamageByEntityEvent(source, entity, EntityDamageEvent.DamageCause.ENTITY_EXPLOSION);
            server.getPluginManager().callEvent(damage);
            server.print("[damage] " + ((StandInEntity) entity).describe() + (damage.isCancelled() ? " spared" : " hit by the blast"));
            if (damage.isCancelled()) continue;
            // No damage amount or health loss is applied. The entity only records the event as its
            // last damage cause.
            entity.setLastDamageCause(damage);
            if ((entity instanceof EnderCrystal || entity instanceof TNTPrimed) && !chain.contains(entity)) chain.add(entity);
        }
        chain.forEach(next -> explode(next, List.of()));
    }

    private void launch(StandInPlayer player, EntityType type) {
        StandInEntity projectile = StandInEntity.create(player.getLocation(), type);
        projectile.addToWorld();
        if (call(new ProjectileLaunchEvent((Projectile) projectile)).isCancelled()) projectile.remove();
    }

    /** move NAME X Y Z [WORLD] */
    private void move(StandInPlayer player, String[] w) {
        World world = w.length > 5 ? server.getWorld(w[5]) : player.getWorld();
        Location to = location(world, w, 2);
        // A change of world fires PlayerMoveEvent here too, where Paper fires PlayerTeleportEvent
        // for it.
        if (call(new PlayerMoveEvent(player, to)).isCancelled()) return;
        player.teleport(to);
        server.print("[move] " + player.getName() + " at " + to);
    }

    private void chunk(World world, int x, int z, String action) {
        if (action.equals("load")) world.loadChunk(x, z);
        else world.unloadChunk(x, z);
        server.print("[chunk] " + world.getName() + " " + x + " " + z + " " + action + "ed");
    }
}
