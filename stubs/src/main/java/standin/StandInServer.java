// Stand-in for the Paper server (see README): loads a plug-in from its plugin.yml the way a server loads
// its plugins/ folder, runs ticks, worlds, players and commands, and prints what players see.
package standin;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class StandInServer implements Server {

    private static StandInServer current;

    private final File folder;
    private final Consumer<String> sink;
    private final List<String> output = new ArrayList<>();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final List<World> worlds = List.of(new World("world"), new World("world_nether"), new World("world_the_end"));
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final long[] tickNanos = new long[100];
    private int ticksRecorded;
    private int nextEntityId = 1;
    private final ConsoleSender console = new ConsoleSender(this);

    public StandInServer(File folder, Consumer<String> sink) {
        this.folder = folder;
        this.sink = sink;
        current = this;
        Bukkit.setServer(this);
    }

    public static StandInServer get() { return current; }

    /* -------------------- Output -------------------- */

    public synchronized void print(String line) {
        output.add(line);
        sink.accept(line);
    }

    public synchronized List<String> output() { return new ArrayList<>(output); }

    public void log(String message) { print("[INFO] " + message); }

    public static String plain(String legacy) { return legacy.replaceAll("§[0-9a-fk-orxA-FK-ORX]", ""); }

    /** A component as plain text, followed by the click actions it carries. */
    public static String plain(Component component) {
        StringBuilder clicks = new StringBuilder();
        collectClicks(component, clicks);
        return plain(PlainTextComponentSerializer.plainText().serialize(component)) + clicks;
    }

    private static void collectClicks(Component component, StringBuilder clicks) {
        if (component.clickEvent() != null) {
            clicks.append(" <").append(component.clickEvent().action().name().toLowerCase())
                    .append(' ').append(component.clickEvent().value()).append('>');
        }
        component.children().forEach(child -> collectClicks(child, clicks));
    }

    /* -------------------- Plugins -------------------- */

    public JavaPlugin loadPlugin(File jar) throws Exception {
        return loadPlugin(new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader()));
    }

    /** Reads plugin.yml from the loader, creates the main class and registers its commands and permissions. */
    public JavaPlugin loadPlugin(ClassLoader loader) throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IllegalArgumentException("The plug-in has no plugin.yml");
            description = new PluginDescriptionFile(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        log("Loading " + description.getFullName());
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins/" + description.getName()), pluginLogger(description.getName()));
        description.commandAliases().forEach((name, aliases) -> {
            PluginCommand command = new PluginCommand(name, plugin);
            commands.put(name.toLowerCase(), command);
            aliases.forEach(alias -> commands.put(alias.toLowerCase(), command));
        });
        pluginManager.addPermissionDefaults(description.permissionDefaults());
        plugins.add(plugin);
        return plugin;
    }

    public void enablePlugins() {
        for (JavaPlugin plugin : plugins) {
            log("Enabling " + plugin.getDescription().getFullName());
            plugin.setEnabled(true);
        }
    }

    /** Players leave, plug-ins are disabled and their tasks and listeners dropped, as when a server stops. */
    public void shutdown() {
        new ArrayList<>(players.values()).forEach(this::quit);
        for (JavaPlugin plugin : plugins) {
            log("Disabling " + plugin.getDescription().getFullName());
            plugin.setEnabled(false);
            scheduler.cancelTasks(plugin);
            pluginManager.unregisterAll(plugin);
        }
        scheduler.shutdown();
    }

    public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase()); }

    private Logger pluginLogger(String name) {
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + record.getLevel() + "] [" + name + "] " + new SimpleFormatter().formatMessage(record));
                if (record.getThrown() != null) {
                    StringWriter trace = new StringWriter();
                    record.getThrown().printStackTrace(new PrintWriter(trace));
                    print(trace.toString().stripTrailing());
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return logger;
    }

    /* -------------------- Players and commands -------------------- */

    public StandInPlayer join(String name, boolean op) {
        // Only PlayerJoinEvent is fired here; the pre-login and login events a server fires before
        // it are skipped.
        StandInPlayer player = new StandInPlayer(name, op, worlds.get(0));
        players.put(name, player);
        log(name + " joined the game");
        pluginManager.callEvent(new org.bukkit.event.player.PlayerJoinEvent(player));
        return player;
    }

    public void quit(StandInPlayer player) {
        player.closeInventory();
        pluginManager.callEvent(new org.bukkit.event.player.PlayerQuitEvent(player));
        player.leave();
        players.remove(player.getName());
        log(player.getName() + " left the game");
    }

    public StandInPlayer player(String name) {
        StandInPlayer player = players.get(name);
        if (player == null) throw new IllegalArgumentException("No player " + name + " is online");
        return player;
    }

    public CommandSender getConsoleSender() { return console; }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        PluginCommand command = commands.get(parts[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ", -1);
        PluginCommand command = commands.get(parts[0].toLowerCase());
        if (command == null || parts.length == 1) return List.of();
        return command.tabComplete(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    /* -------------------- Ticks -------------------- */

    public void tick() {
        tickNanos[ticksRecorded++ % tickNanos.length] = scheduler.tick();
    }

    @Override
    public double getAverageTickTime() {
        int count = Math.min(ticksRecorded, tickNanos.length);
        return count == 0 ? 0 : Arrays.stream(tickNanos, 0, count).sum() / (count * 1_000_000.0);
    }

    /** A tick that takes longer than 50 ms slows the server below 20 ticks a second. */
    @Override
    public double[] getTPS() {
        // All three entries are the same figure from the last 100 recorded ticks at most, whereas
        // Paper gives separate 1, 5 and 15 minute averages; an average of 100 ms gives 1000 / 100
        // = 10, and anything up to 50 ms gives 20.
        double tps = 1000.0 / Math.max(50.0, getAverageTickTime());
        return new double[] {tps, tps, tps};
    }

    @Override
    public int getCurrentTick() { return scheduler.getCurrentTick(); }

    /* -------------------- Server -------------------- */

    @Override
    public BukkitScheduler getScheduler() { return scheduler; }

    @Override
    public PluginManager getPluginManager() { return pluginManager; }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) { return new Inventory(owner, size, title); }

    /**
     * The style and flags are dropped; only the title and color reach the bar.
     */
    @Override
    public BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags) {
        return new BossBar(title, color);
    }

    /**
     * A copy is returned, so players who join or quit later do not show in it, unlike the live
     * unmodifiable view Paper returns.
     */
    @Override
    public Collection<? extends Player> getOnlinePlayers() { return new ArrayList<>(players.values()); }

    @Override
    public List<World> getWorlds() { return worlds; }

    public World getWorld(String name) {
        return worlds.stream().filter(world -> world.getName().equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No world " + name));
    }

    /**
     * Fixed at 20, where a server reads max-players from server.properties.
     */
    @Override
    public int getMaxPlayers() { return 20; }

    @Override
    public Entity getEntity(UUID uuid) {
        for (World world : worlds) {
            for (Entity entity : world.getEntities()) {
                if (entity.getUniqueId().equals(uuid)) return entity;
            }
        }
        return null;
    }

    public Entity entity(int id) {
        for (World world : worlds) {
            for (Entity entity : world.getEntities()) {
                if (entity.getEntityId() == id) return entity;
            }
        }
        throw new IllegalArgumentException("No entity #" + id);
    }

    synchronized int nextEntityId() { return nextEntityId++; }
}
