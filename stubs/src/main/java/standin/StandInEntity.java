// Stand-in for the Paper server (see README): entities of the kinds the plug-in tells apart with instanceof.
package standin;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Boss;
import org.bukkit.entity.Creature;
import org.bukkit.entity.EnderCrystal;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.entity.Tameable;
import org.bukkit.entity.TextDisplay;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.ItemStack;

public class StandInEntity implements Entity {

    private final UUID uuid;
    private final int id;
    private final EntityType type;
    protected Location location;
    private String customName;
    private boolean valid;
    private EntityDamageEvent lastDamageCause;
    private final Set<String> metadata = new HashSet<>();

    protected StandInEntity(Location location, EntityType type) {
        this(location, type, UUID.randomUUID());
    }

    protected StandInEntity(Location location, EntityType type, UUID uuid) {
        this.location = location;
        this.type = type;
        this.uuid = uuid;
        this.id = StandInServer.get().nextEntityId();
    }

    /** A new entity of the kind that its type has in Paper, not yet in its world. */
    public static StandInEntity create(Location location, EntityType type) {
        // Unlisted types all become Creature mobs, though in Paper slimes, ghasts and bats are not
        // Creature and non-living types are not LivingEntity.
        return switch (type) {
            case PLAYER -> throw new IllegalArgumentException("Players join, they are not spawned");
            case WOLF, CAT -> new Pet(location, type);
            case ENDER_DRAGON, WITHER -> new BossMob(location, type);
            case ARMOR_STAND -> new Stand(location, type);
            case ARROW, SPECTRAL_ARROW, SNOWBALL, TRIDENT, FIREBALL -> new Shot(location, type);
            case ITEM -> new DroppedItem(location, type);
            case EXPERIENCE_ORB -> new Orb(location, type);
            case TNT -> new PrimedTnt(location, type);
            case END_CRYSTAL -> new Crystal(location, type);
            case TEXT_DISPLAY -> new Display(location, type);
            case MINECART -> new Cart(location, type);
            default -> new Mob(location, type);
        };
    }

    public void addToWorld() {
        valid = true;
        location.getWorld().track(this);
        StandInServer.get().print("[spawn] " + describe() + " at " + location);
    }

    /** Moves the entity, from one world to another if need be. */
    public void teleport(Location to) {
        if (to.getWorld() != location.getWorld()) {
            location.getWorld().untrack(this);
            to.getWorld().track(this);
        }
        location = to;
    }

    public String describe() {
        return type + " #" + id + (customName == null ? "" : " \"" + customName + "\"");
    }

    @Override
    public UUID getUniqueId() { return uuid; }

    @Override
    public int getEntityId() { return id; }

    @Override
    public EntityType getType() { return type; }

    @Override
    public World getWorld() { return location.getWorld(); }

    @Override
    public Location getLocation() { return location; }

    @Override
    public String getCustomName() { return customName; }

    @Override
    public void setCustomName(String name) { customName = name; }

    @Override
    public void remove() {
        if (!valid) return;
        valid = false;
        location.getWorld().untrack(this);
        StandInServer.get().print("[remove] " + describe());
    }

    @Override
    public boolean isValid() { return valid; }

    @Override
    public boolean hasMetadata(String key) { return metadata.contains(key); }

    /** Stand-in hook: marks the entity, for example as an "NPC" of another plug-in. */
    public void setMetadata(String key) { metadata.add(key); }

    @Override
    public EntityDamageEvent getLastDamageCause() { return lastDamageCause; }

    @Override
    public void setLastDamageCause(EntityDamageEvent event) { lastDamageCause = event; }

    public static class Living extends StandInEntity implements LivingEntity {
        private boolean ai = true;
        private Player killer;

        protected Living(Location location, EntityType type) {
            super(location, type);
        }

        protected Living(Location location, EntityType type, UUID uuid) {
            super(location, type, uuid);
        }

        @Override
        public void setAI(boolean ai) {
            if (this.ai != ai) StandInServer.get().print("[ai] " + describe() + (ai ? " on" : " off"));
            this.ai = ai;
        }

        @Override
        public Player getKiller() { return killer; }

        public void setKiller(Player killer) { this.killer = killer; }
    }

    static class Mob extends Living implements Creature {
        Mob(Location location, EntityType type) {
            super(location, type);
        }
    }

    public static class Pet extends Mob implements Tameable {
        private boolean tamed;

        Pet(Location location, EntityType type) {
            super(location, type);
        }

        @Override
        public boolean isTamed() { return tamed; }

        @Override
        public void setTamed(boolean tame) { tamed = tame; }
    }

    static class BossMob extends Living implements Boss {
        BossMob(Location location, EntityType type) {
            super(location, type);
        }
    }

    static class Stand extends Living implements ArmorStand {
        Stand(Location location, EntityType type) {
            super(location, type);
        }
    }

    static class Shot extends StandInEntity implements Projectile {
        Shot(Location location, EntityType type) {
            super(location, type);
        }
    }

    public static class DroppedItem extends StandInEntity implements Item {
        private ItemStack stack = new ItemStack(Material.STONE);

        DroppedItem(Location location, EntityType type) {
            super(location, type);
        }

        @Override
        public ItemStack getItemStack() { return stack; }

        public void setItemStack(ItemStack stack) { this.stack = stack.clone(); }

        @Override
        public String describe() { return super.describe() + " (" + stack + ")"; }
    }

    public static class Orb extends StandInEntity implements ExperienceOrb {
        private int experience;

        Orb(Location location, EntityType type) {
            super(location, type);
        }

        public void setExperience(int experience) { this.experience = experience; }

        @Override
        public String describe() { return super.describe() + " (" + experience + " xp)"; }
    }

    public static class PrimedTnt extends StandInEntity implements TNTPrimed {
        private Entity source;

        PrimedTnt(Location location, EntityType type) {
            super(location, type);
        }

        @Override
        public Entity getSource() { return source; }

        public void setSource(Entity source) { this.source = source; }
    }

    static class Crystal extends StandInEntity implements EnderCrystal {
        Crystal(Location location, EntityType type) {
            super(location, type);
        }
    }

    static class Display extends StandInEntity implements TextDisplay {
        Display(Location location, EntityType type) {
            super(location, type);
        }
    }

    static class Cart extends StandInEntity implements Vehicle {
        Cart(Location location, EntityType type) {
            super(location, type);
        }
    }
}
