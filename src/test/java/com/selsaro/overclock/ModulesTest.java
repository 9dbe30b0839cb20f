/*
 * Checks what each Overclock module does on a running server: the stats boss bar, the timed entity
 * cleaner, AutoGC, auto pickup, explosion control, the unloaded-chunk move guard, the projectile
 * remover, the entity activation optimiser and the update notice. Modules are switched and tuned
 * through editor menu clicks or /oc edit. World lines such as spawn, break, explode, move, launch
 * and tick then produce output for the assertions. Entity ids taken from spawn lines let them name
 * the exact entity that was removed, damaged or had its AI changed.
 */
package com.selsaro.overclock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class ModulesTest extends StandInTest {

    @Test
    void statsBarShowsLiveFiguresUntilToggledOrQuit() {
        List<String> out = run("join Steve op", "Steve /oc statsbar", "tick 2");
        seen(out, "[chat Steve] [Overclock] StatsBar enabled.", "[bossbar Steve] Loading...");
        // TPS, chunk count and entity count are fixed here, since the joined player is the only
        // entity; MSPT and heap vary, so only their shape is matched.
        assertTrue(out.stream().anyMatch(line -> line.matches(
                "\\[bossbar Steve] TPS 20\\.0 \\| MSPT \\d+\\.\\d \\| Chunks 75 \\| Ent 1 \\| Used Heap \\d+MB")), String.join("\n", out));
        seen(run("Steve /oc statsbar"), "[bossbar Steve] removed", "[chat Steve] [Overclock] StatsBar disabled.");
        // Quitting with the bar shown removes it just as toggling off does.
        seen(run("Steve /oc statsbar", "quit Steve"), "[bossbar Steve] removed");
    }

    @Test
    void clearNowWarnsThenCleans() {
        run("join Steve op", "spawn world item 1 64 1 item=dirt", "spawn world zombie 1 64 3", "spawn world experience_orb 1 64 4",
                "Steve /oc clearnow");
        // Launched late enough that the projectile remover leaves it to the cleaner.
        List<String> out = run("tick 590", "spawn world arrow 1 64 2", "tick 11");
        // clearnow counts down 30 seconds, or 600 ticks, and 590 plus 11 passes that. The 3
        // removed entities are the item, the orb and the late arrow, while the zombie survives.
        seen(out, "[chat Steve] Entity cleanup in 30 seconds!", "[actionbar Steve] Entity cleanup in 1 seconds!",
                "[sound Steve] BLOCK_NOTE_BLOCK_PLING", "[chat Steve] Removed 3 entities!", "[sound Steve] ENTITY_PLAYER_LEVELUP");
        notSeen(out, "[remove] ZOMBIE");
        // Of the default steps 300,150,30,15,5,4,3,2,1, the seven from 30 down fit into a
        // 30-second countdown.
        assertEquals(7, out.stream().filter(line -> line.startsWith("[chat Steve] Entity cleanup in")).count());
    }

    @Test
    void cleanerKeepsNamedTamedExcludedAndOrbsAndWarnsAtConfiguredTimes() {
        // After the three editor clicks on cleaner options, the assertions show an unnamed zombie
        // being cleared, the orb kept, and no action-bar warning.
        run("join Steve op", "Steve /oc edit cleaner warns-before-cleanup 10,5", "Steve /oc edit cleaner excluded-worlds world_nether",
                "Steve /oc edit cleaner excluded-dropped-items diamond", "Steve /oc edit cleaner excluded-mob cow",
                "Steve /oc modules", "click Steve 11", "click Steve 24", "click Steve 34", "click Steve 21", "close Steve",
                "spawn world zombie 1 64 1 name=Bob", "spawn world wolf 1 64 2 tamed", "spawn world cow 1 64 3",
                "spawn world item 1 64 4 item=diamond", "spawn world experience_orb 1 64 5", "spawn world_nether item 1 64 6 item=dirt");
        // Only this plain zombie should go. The renamed zombie, tamed wolf, excluded cow, excluded
        // diamond, orb and the dirt in the excluded nether world all stay, hence 1 removed.
        int zombie = spawn("spawn world zombie 1 64 7");
        List<String> out = run("Steve /oc clearnow", "tick 601");
        seen(out, "[chat Steve] Entity cleanup in 10 seconds!", "[chat Steve] Entity cleanup in 5 seconds!", "[remove] ZOMBIE #" + zombie,
                "[chat Steve] Removed 1 entities!");
        // Exactly two warnings, matching the edited list 10,5.
        assertEquals(2, out.stream().filter(line -> line.startsWith("[chat Steve] Entity cleanup in")).count());
        notSeen(out, "[actionbar");
    }

    @Test
    void autoGcCollectsOnItsIntervalAndLogs() {
        // After these editor changes, the first forced collection comes on tick 1200, sixty
        // seconds at 20 ticks per second, and not one tick earlier.
        List<String> out = run("join Steve op", "Steve /oc modules", "click Steve 14", "click Steve 13", "click Steve 15", "click Steve 16",
                "click Steve 11 right shift", "click Steve 11 right shift", "tick 1199");
        notSeen(out, "AutoGC force GC");
        assertTrue(run("tick 1").stream().anyMatch(line -> line.matches(
                "\\[INFO] \\[Overclock] AutoGC force GC finished\\. Freed \\d+\\.\\d\\d MB \\(used .* MB -> .* MB\\)\\.")));
    }

    @Test
    void autoPickupSendsDropsAndExperienceToTheInventory() {
        run("join Steve op", "Steve /oc modules", "click Steve 10", "click Steve 22", "click Steve 20", "click Steve 24", "click Steve 32",
                "click Steve 12", "close Steve", "spawn world zombie 1 64 1");
        List<String> out = run("break Steve diamond_ore 1 64 0", "kill Steve zombie");
        // Each action gives 5 experience, so the running total goes from 5 to 10, and no item
        // entity is spawned in the world.
        seen(out, "[inventory Steve] +DIAMOND x1", "[xp Steve] +5 (total 5)", "[inventory Steve] +ROTTEN_FLESH x2", "[xp Steve] +5 (total 10)");
        notSeen(out, "[spawn]");
        // 64 times 36 stone fills all 36 main inventory slots, so the next drop cannot fit: the
        // player is told and the coal spawns in the world instead.
        server.player("Steve").getInventory().addItem(new ItemStack(Material.STONE, 64 * 36));
        out = run("break Steve coal_ore 1 64 0");
        seen(out, "[chat Steve] Your inventory is full!");
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[spawn] ITEM") && line.contains("(COAL x1)")));
    }

    @Test
    void autoPickupFiltersInvertCreativeSilkTouchAndWorlds() {
        run("join Steve op", "Steve /oc edit auto-pickup blocks-break.list diamond_ore", "Steve /oc modules", "click Steve 10",
                "click Steve 22", "click Steve 20", "click Steve 13", "click Steve 21", "close Steve");
        // With diamond_ore listed, a mined diamond drops into the world while unlisted stone goes
        // to the inventory. After the editor click on 23 this reverses and the listed ore is
        // picked up.
        assertTrue(run("break Steve diamond_ore 1 64 0").stream().anyMatch(line -> line.contains("(DIAMOND x1)")));
        seen(run("break Steve stone 1 64 0"), "[inventory Steve] +COBBLESTONE x1");
        run("Steve /oc modules", "click Steve 10", "click Steve 23", "close Steve");
        seen(run("break Steve diamond_ore 1 64 0"), "[inventory Steve] +DIAMOND x1");
        run("hand Steve diamond_pickaxe silk");
        // A silk-touch break drops the ore block into the world instead of the inventory; creative
        // mode and a world listed in disabled-directdrops-worlds also get no pickup.
        assertTrue(run("break Steve diamond_ore 1 64 0").stream().anyMatch(line -> line.contains("(DIAMOND_ORE x1)")));
        run("hand Steve diamond_pickaxe", "gamemode Steve creative");
        notSeen(run("break Steve diamond_ore 1 64 0"), "[inventory Steve]");
        run("gamemode Steve survival", "Steve /oc edit auto-pickup disabled-directdrops-worlds world");
        notSeen(run("break Steve diamond_ore 1 64 0"), "[inventory Steve]");
    }

    @Test
    void explosionProtectsSkipListAndClearsDrops() {
        run("console oc edit explosion skip-list obsidian");
        int tnt = spawn("spawn world tnt 0 64 0");
        List<String> out = run("explode " + tnt + " stone obsidian");
        // Obsidian is on the skip list, so only stone breaks, and its cobblestone drops until the
        // editor click on 11 stops item drops from explosions.
        seen(out, "[explode] TNT #" + tnt + " broke [STONE]");
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[spawn] ITEM") && line.contains("(COBBLESTONE x1)")));
        run("join Steve op", "Steve /oc modules", "click Steve 12", "click Steve 11");
        tnt = spawn("spawn world tnt 0 64 0");
        notSeen(run("explode " + tnt + " stone"), "[spawn] ITEM");
    }

    @Test
    void explosionChainsDamageFilterAndDisabledWorlds() {
        int crystal = spawn("spawn world end_crystal 0 64 0");
        int next = spawn("spawn world end_crystal 3 64 0");
        int tnt = spawn("spawn world tnt 0 64 5");
        // The first crystal sets off the crystal 3 blocks away and the TNT, each breaking no
        // blocks since none were given.
        seen(run("explode " + crystal), "[explode] END_CRYSTAL #" + next + " broke []", "[explode] TNT #" + tnt + " broke []");

        run("join Steve op", "Steve /oc modules", "click Steve 12", "click Steve 14", "click Steve 15", "close Steve",
                "Steve /oc edit explosion blast-damage-on zombie", "Steve /oc edit explosion skip-list obsidian",
                "Steve /oc edit explosion disabled-worlds world_nether");
        crystal = spawn("spawn world end_crystal 0 64 0");
        next = spawn("spawn world end_crystal 3 64 0");
        int zombie = spawn("spawn world zombie 2 64 0");
        int cow = spawn("spawn world cow 2 64 1");
        List<String> out = run("explode " + crystal);
        // With these settings the nearby crystal is spared and does not explode; the zombie named
        // in blast-damage-on is spared, while the cow is hit.
        seen(out, "[damage] END_CRYSTAL #" + next + " spared", "[damage] ZOMBIE #" + zombie + " spared", "[damage] COW #" + cow + " hit by the blast");
        notSeen(out, "[explode] END_CRYSTAL #" + next);

        tnt = spawn("spawn world tnt 0 64 20");
        int primed = spawn("spawn world tnt 3 64 20");
        out = run("explode " + tnt + " tnt");
        // A TNT block in the blast does not become primed TNT: both the spawn and the prime event
        // are cancelled, and the nearby TNT entity does not explode.
        seen(out, "[cancelled] EntitySpawnEvent", "[cancelled] ExplosionPrimeEvent");
        notSeen(out, "[explode] TNT #" + primed);

        tnt = spawn("spawn world_nether tnt 0 64 0");
        // The nether is a disabled world, so the module leaves this blast alone and obsidian
        // breaks despite the skip list.
        seen(run("explode " + tnt + " obsidian"), "[explode] TNT #" + tnt + " broke [OBSIDIAN]");
    }

    @Test
    void chunkPreventerStopsMovesIntoUnloadedChunks() {
        // x=100 lies in chunk 6 (100/16 rounds down to 6), which is not loaded, so the move is
        // cancelled, silently at first; after the editor click on 11 the player gets a message.
        List<String> out = run("join Steve op", "move Steve 100 64 0");
        seen(out, "[cancelled] PlayerMoveEvent");
        notSeen(out, "[chat Steve]");
        run("Steve /oc modules", "click Steve 13", "click Steve 11", "close Steve");
        seen(run("move Steve 100 64 0"), "[chat Steve] This chunk is not loaded yet, please wait");
        seen(run("chunk world 6 0 load", "move Steve 100 64 0"), "[move] Steve at world 100.0 64.0 0.0");
    }

    @Test
    void projectileRemoverRemovesProjectilesAfterTheirLifetimes() {
        run("join Steve op");
        int arrow = spawn("launch Steve arrow");
        // An arrow in flight is removed between tick 480 and 520; after hitting something it goes
        // between tick 160 and 200; an excluded snowball outlives 600 ticks.
        notSeen(run("tick 480"), "[remove]");
        seen(run("tick 40"), "[remove] ARROW #" + arrow);
        int hit = spawn("launch Steve arrow");
        run("hit " + hit);
        notSeen(run("tick 160"), "[remove]");
        seen(run("tick 40"), "[remove] ARROW #" + hit);
        run("Steve /oc edit ProjectileRemover excluded-projectiles snowball", "launch Steve snowball");
        notSeen(run("tick 600"), "[remove]");
    }

    @Test
    void activationOptimizerTurnsAiOffBeyondEveryPlayersRange() {
        run("join Steve op");
        int zombie = spawn("spawn world zombie 40 64 0");
        // The zombie at x=40 is out of range of the player at the origin and loses its AI; moving
        // the player to x=30, 10 blocks away, turns it back on.
        seen(run("tick 40"), "[ai] ZOMBIE #" + zombie + " off");
        seen(run("move Steve 30 64 0", "tick 40"), "[ai] ZOMBIE #" + zombie + " on");
        run("Steve /oc edit EntityActivationOptimizer excluded-entities cow", "spawn world cow 40 64 1", "spawn world wolf 40 64 2 tamed",
                "spawn world_nether zombie 40 64 0");
        List<String> out = run("move Steve 0 64 0", "tick 40");
        seen(out, "[ai] ZOMBIE #" + zombie + " off");
        // The excluded cow, the tamed wolf and the zombie in the other world get no AI change, so
        // the only AI line is the first zombie's.
        assertEquals(1, out.stream().filter(line -> line.startsWith("[ai]")).count());
        seen(run("Steve /oc modules", "click Steve 16", "click Steve 13"), "[ai] ZOMBIE #" + zombie + " on");
        // Turned off again, then its chunk unloads: the mob is saved with its AI back on.
        run("Steve /oc modules", "click Steve 16", "click Steve 13", "close Steve");
        seen(run("tick 40"), "[ai] ZOMBIE #" + zombie + " off");
        // Chunk 2 holds x=40 (40/16 rounds down to 2).
        seen(run("chunk world 2 0 unload"), "[ai] ZOMBIE #" + zombie + " on");
    }

    @Test
    void operatorIsToldOfANewerVersionWhenTrackingUpdates() throws Exception {
        // The handler reads the array's single element on every request, so changing it later
        // alters the version the server reports.
        String[] versions = {"1.1"};
        // Port 0 lets the system pick a free port on the loopback address.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/versions", exchange -> {
            byte[] body = ("[{\"version_number\":\"" + versions[0] + "\"},{\"version_number\":\"1.0\"}]").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        // Keeps the earlier URL, which is put back later to make the check fail and again in the
        // finally block.
        String unreachable = System.getProperty("overclock.update-url");
        System.setProperty("overclock.update-url", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + http.getAddress().getPort() + "/versions");
        try {
            // tick 40 gives the async check and the delayed notice time to run; only the operator
            // is told.
            List<String> out = run("join Steve op", "join Alex", "tick 40");
            seen(out, "[chat Steve] [Overclock] New update available!", "[chat Steve] Current Version of Overclock: 1.0",
                    "[chat Steve] Latest Version of Overclock: 1.1", "[chat Steve] Download: https://modrinth.com/plugin/overclock-clearlag");
            notSeen(out, "[chat Alex]");
            versions[0] = "1.0";
            // When the newest listed version equals the running one, nothing is sent.
            notSeen(run("quit Steve", "join Steve op", "tick 40"), "[chat Steve]");
            System.setProperty("overclock.update-url", unreachable);
            out = run("quit Steve", "join Steve op", "tick 40");
            // A failed check logs one warning and tells the player nothing.
            assertEquals(1, out.stream().filter(line -> line.startsWith("[WARNING] [Overclock] Could not check for updates")).count());
            notSeen(out, "[chat Steve]");
        } finally {
            System.setProperty("overclock.update-url", unreachable);
            http.stop(0);
        }
    }
}
