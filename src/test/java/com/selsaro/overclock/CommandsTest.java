/*
 * Drives Overclock's /oc and /overclock commands through console lines and checks both the printed
 * output and the config file the plugin saves. Each test gets a freshly started server from
 * StandInTest. Players are added with join lines, commands are sent as a player line or as a
 * console line, and time passes with tick lines. Assertions apply seen and notSeen to the slice
 * run returns, and savedConfig rereads config.yml from disk to prove edits were written.
 */
package com.selsaro.overclock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class CommandsTest extends StandInTest {

    @Test
    void startWritesDefaultConfigAndRegistersCommand() {
        // The enable message and the default auto-clean value show that the plugin wrote its
        // default config on first start.
        assertTrue(server.output().contains("[INFO] [Overclock] Overclock enabled successfully."));
        assertTrue(savedConfig().getBoolean("Modules.cleaner.auto-clean"));
        seen(run("console oc help"), "[console] » /oc gui - Open Main Panel");
    }

    @Test
    void helpAndUnknownShowUsageAndNonAdminsAreRefused() {
        // The operator sends three requests, help under the long alias, no subcommand and an
        // unknown subcommand, and each prints the usage; the count of 3 on one usage line proves
        // it. The non-operator gets the refusal and no usage line.
        List<String> out = run("join Steve op", "Steve /overclock help", "Steve /oc", "Steve /oc nonsense", "join Alex", "Alex /oc help");
        assertEquals(3, count(out, "[chat Steve] » /oc gc - Free memory"));
        seen(out, "[chat Alex] [Overclock] You don't have permission to use Overclock commands.");
        notSeen(out, "[chat Alex] »");
    }

    @Test
    void reloadRereadsConfigAndReappliesModules() throws Exception {
        Path file = folder.resolve("plugins/Overclock/config.yml");
        // Rewrites the file on disk behind the plugin's back, changing the chat prefix and one
        // module section; the replaced text must match the default file exactly, indentation and
        // newlines included, or replace changes nothing.
        Files.writeString(file, Files.readString(file).replace("[Overclock]", "[OC]")
                .replace("    enabled: false\n    interval: 10\n    debug: false", "    enabled: true\n    interval: 1\n    debug: true"));
        seen(run("console oc reload"), "[console] [OC] Configuration reloaded.");
        // 1200 ticks is 60 seconds at 20 ticks per second; an AutoGC log line within that time
        // shows reload reapplied the module settings. The console tag stays [Overclock] while the
        // chat prefix became [OC].
        assertTrue(run("tick 1200").stream().anyMatch(line -> line.startsWith("[INFO] [Overclock] AutoGC soft GC finished. Freed")));
    }

    @Test
    void editSavesStringListAndNumberSettings() {
        List<String> out = run("join Steve op", "Steve /oc edit tools prefix <gold>[OC]</gold>",
                "Steve /oc edit explosion skip-list obsidian,ender-chest", "Steve /oc edit cleaner warns-before-cleanup 10,5,10",
                "Steve /oc edit");
        // Input 10,5,10 reports 2 entries and saves [10, 5], so duplicates are dropped and
        // first-seen order is kept. A bare edit from a player opens the Modules menu.
        seen(out, "[chat Steve] Updated tools prefix.", "[chat Steve] Updated cleaner warns-before-cleanup. Entries: 2",
                "[menu Steve] Overclock Modules");
        assertEquals("<gold>[OC]</gold>", savedConfig().getString("Tools.prefix"));
        // Material names are saved upper-cased, with the dash in ender-chest turned into an
        // underscore.
        assertEquals(List.of("OBSIDIAN", "ENDER_CHEST"), savedConfig().getStringList("Modules.explosion.skip-list"));
        assertEquals(List.of(10, 5), savedConfig().getIntegerList("Modules.cleaner.warns-before-cleanup"));
    }

    @Test
    void editRejectsUnknownSettingMissingValueNonNumberAndNonPositive() {
        // Each line hits one rejection in turn: unknown setting, no value, a non-numeric entry, a
        // zero entry, and from the console a bare edit, which prints usage instead of opening a
        // menu.
        List<String> out = run("console oc edit cleaner nope 1", "console oc edit cleaner excluded-worlds",
                "console oc edit cleaner warns-before-cleanup 10,ten", "console oc edit cleaner warns-before-cleanup 10,0",
                "console oc edit tools");
        seen(out, "[console] This setting is not editable from the GUI command.", "[console] Please provide at least one value.",
                "[console] 'ten' is not a valid number.", "[console] Only positive seconds are allowed for this list.",
                "[console] Usage: /oc edit <module> <setting> <value>");
        // The list still equals the default, so no rejected edit was saved in part; the valid 10
        // in 10,ten did not get through.
        assertEquals(List.of(300, 150, 30, 15, 5, 4, 3, 2, 1), savedConfig().getIntegerList("Modules.cleaner.warns-before-cleanup"));
    }

    @Test
    void tabCompletesSubcommandsKillTypesAndEditTargets() {
        // A prefix of t matches three subcommands, listed in that order; the cleaner warning
        // setting suggests its current list as one comma-separated value; the non-operator gets no
        // suggestions.
        List<String> out = run("join Steve op", "join Alex", "tab Steve /oc t", "tab Steve /oc kill p", "tab Steve /oc edit Pro",
                "tab Steve /oc edit chunkpreventer ", "tab Steve /oc edit cleaner warns-before-cleanup ", "tab Alex /oc ");
        seen(out, "[tab] tools2, taskmonitor, toolseditor", "[tab] projectiles", "[tab] ProjectileRemover", "[tab] msg",
                "[tab] 300,150,30,15,5,4,3,2,1", "[tab] ");
    }

    @Test
    void infoShowsServerFigures() {
        List<String> out = run("join Steve op", "spawn world zombie 5 64 5", "Steve /oc info", "tick 2");
        // The two entities are the joined player and the zombie, and only the zombie counts as a
        // creature.
        seen(out, "[chat Steve]  » Chunks: 75", "[chat Steve]  » Entities: 2 (C: 1, I: 0)", "[chat Steve]  » Players: 1/20");
    }

    @Test
    void benchmarkReportsAveragesAfterItsDuration() {
        // The default benchmark lasts 30 seconds, or 600 ticks. No result after 600 ticks but one
        // after a 601st shows it reports on the tick after its duration ends.
        List<String> out = run("join Steve op", "Steve /oc benchmark", "tick 600");
        notSeen(out, "Benchmark Result");
        out = run("tick 1");
        // The server never lags here, so the averages are exactly 20.00 TPS and 0.0 ms ping.
        seen(out, "[chat Steve] ==== Benchmark Result (30s) ====", "[chat Steve]  • Avg TPS: 20.00", "[chat Steve]  • Avg Ping: 0.0 ms");
    }

    @Test
    void gcAndDiscordLink() {
        List<String> out = run("join Steve op", "Steve /oc gc", "Steve /oc dc");
        // The freed amount differs from run to run, so only its shape, two decimals and MB, is
        // matched.
        assertTrue(out.stream().anyMatch(line -> line.matches("\\[chat Steve] \\[Overclock] Garbage Collection finished. Freed: \\d+\\.\\d\\d MB")));
        seen(out, "[chat Steve] Click here to open the Discord invite <open_url https://invite.example/community>");
    }

    @Test
    void killRemovesEntitiesByTypeAndCounts() {
        run("join Steve op", "spawn world zombie 1 64 1", "spawn world item 1 64 2 item=dirt", "spawn world arrow 1 64 3");
        List<String> out = run("Steve /oc kill creatures");
        // Killing creatures removes only the zombie; the item and the arrow stay until kill all
        // clears both, giving a total of 2.
        seen(out, "[remove] ZOMBIE #2", "[chat Steve] - Creatures: 1", "[chat Steve] Total cleared: 1");
        seen(run("Steve /oc kill all"), "[chat Steve] - Items: 1", "[chat Steve] - Projectiles: 1", "[chat Steve] Total cleared: 2");
    }

    @Test
    void killKeepsRenamedPetsProtectedListsAndProtectedKinds() {
        // Spawns kinds that should survive: a renamed zombie, a tamed wolf, a renamed item, an
        // armor stand, a text display, a wither, a cow tagged npc, and a skeleton put on the
        // creature dont-clear list. Of all these only the renamed arrow is cleared.
        run("join Steve op", "spawn world zombie 1 64 1 name=Bob", "spawn world wolf 1 64 2 tamed", "spawn world item 1 64 3 item=dirt name=Kept",
                "spawn world armor_stand 1 64 4", "spawn world text_display 1 64 5", "spawn world wither 1 64 6", "spawn world cow 1 64 7 npc",
                "spawn world skeleton 1 64 8", "spawn world arrow 1 64 9 name=Shot", "Steve /oc edit tools kill.creatures.dont-clear skeleton");
        List<String> out = run("Steve /oc kill all");
        seen(out, "[chat Steve] Total cleared: 1", "[remove] ARROW #10 \"Shot\"");
        // With the setting off, renamed projectiles are kept like renamed creatures and items.
        run("Steve /oc toolseditor", "click Steve 37", "spawn world arrow 1 64 9 name=Shot");
        seen(run("Steve /oc kill projectiles"), "[chat Steve] Total cleared: 0");
    }
}
