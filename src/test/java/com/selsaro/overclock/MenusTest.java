/*
 * Exercises Overclock's chest menus by opening them with commands, clicking slots by raw index and
 * reading what the server prints. Each opening prints a menu line with its title, and each shown
 * slot prints a line with its index, material and name, followed by the lore joined with ' | '.
 * The shows helper matches such a line by its slot prefix and some text. Clicks at or past a
 * menu's size land in the player's own inventory, and the tests check that those are cancelled and
 * open nothing.
 */
package com.selsaro.overclock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

class MenusTest extends StandInTest {

    /**
     * A line must start with the slot prefix and contain the text anywhere, so one lore fragment
     * can be checked without spelling out the whole line.
     */
    private static boolean shows(List<String> out, String slotStart, String text) {
        return out.stream().anyMatch(line -> line.startsWith(slotStart) && line.contains(text));
    }

    @Test
    void mainMenuOpensInformationToolsAndModules() {
        // Walks main menu to Tools, back, to Modules, back, then to Information; tick 1 lets the
        // information menu render. Three main menu lines come from the command plus the two back
        // buttons, so the click on slot 0 opens nothing.
        List<String> out = run("join Steve op", "Steve /oc gui", "click Steve 0", "click Steve 13", "click Steve 22", "click Steve 16",
                "click Steve 22", "click Steve 10", "tick 1");
        seen(out, "[menu Steve] Overclock Main GUI", "  10 ENDER_EYE: Information Menu", "[menu Steve] Overclock Tools",
                "[menu Steve] Overclock Modules", "[menu Steve] Server Info GUI");
        assertEquals(3, count(out, "[menu Steve] Overclock Main GUI"));
        // A shift-click in the player's own inventory, below the menu's Tools button
        out = run("Steve /oc gui", "click Steve 40 shift");
        seen(out, "[cancelled] InventoryClickEvent");
        notSeen(out, "[menu Steve] Overclock Tools");
    }

    @Test
    void informationMenuShowsLiveFiguresUntilClosed() {
        run("join Steve op", "spawn world zombie 3 64 3", "Steve /oc tools", "click Steve 12");
        List<String> out = run("tick 1");
        // 75 loaded chunks and 2 entities, the player and the zombie, of which one is a creature
        // and none is an item.
        assertTrue(shows(out, "  16 ENDER_EYE: World Information:", "» Loaded Chunks: 75 | » Entities: 2 | » Creatures: 1 | » Items: 0"), String.join("\n", out));
        assertTrue(shows(out, "  11 ENDER_PEARL: CPU Information:", "» Logical Cores: "));
        // The CPU card must not print a null model name.
        assertFalse(shows(out, "  11 ENDER_PEARL: CPU Information:", "Model: null"));
        assertTrue(shows(out, "  15 ENDER_PEARL: Network Information:", "» Interfaces: "));
        // Swap sizes depend on the machine, so only their shape is checked: used in MB, total in
        // GB.
        assertTrue(out.stream().anyMatch(line -> line.matches("  12 ENDER_PEARL: Memory Information:.*» Swap: \\d+ MB / \\d+ GB")), String.join("\n", out));
        // After the first render on tick 1, the menu is drawn again only on tick 101, which is 100
        // ticks later and not before.
        assertEquals(0, count(run("tick 99"), "[menu Steve] Server Info GUI"));
        assertEquals(1, count(run("tick 1"), "[menu Steve] Server Info GUI"));
        // Opening the information menu schedules three tasks. Closing it cancels them, and so does
        // quitting while it is open: after reopening and quitting, the count is back to the
        // baseline minus 3.
        int tasks = Bukkit.getScheduler().getPendingTasks().size();
        run("close Steve");
        assertEquals(tasks - 3, Bukkit.getScheduler().getPendingTasks().size());
        run("Steve /oc tools", "click Steve 12", "quit Steve");
        assertEquals(tasks - 3, Bukkit.getScheduler().getPendingTasks().size());
    }

    @Test
    void toolsPageOneRunsItsTools() {
        run("join Steve op");
        // Tools page one: slot 15 schedules a manual cleanup, 16 kills all, 14 starts the
        // benchmark, 10 toggles the stats bar, 11 runs GC and 13 opens page two. The menu is
        // reopened before each click.
        seen(run("Steve /oc tools", "click Steve 15"), "[chat Steve] [Overclock] Manual cleanup scheduled in 30 seconds.");
        seen(run("Steve /oc tools", "click Steve 16"), "[chat Steve] Kill all Success! World: world");
        seen(run("Steve /oc tools", "click Steve 14"), "[chat Steve] [Overclock] Running 30s live benchmark...");
        seen(run("Steve /oc tools", "click Steve 10"), "[chat Steve] [Overclock] StatsBar enabled.");
        assertTrue(run("Steve /oc tools", "click Steve 11").stream().anyMatch(line -> line.startsWith("[chat Steve] [Overclock] Garbage Collection finished.")));
        seen(run("Steve /oc tools", "click Steve 13"), "[menu Steve] Overclock Tools GUI 2");
    }

    @Test
    void toolsPageTwoRunsItsTools() {
        run("join Steve op");
        // Tools page two: 11 sends the invite link, 15 plays a sound and leaves the page open,
        // which is why 10 is clicked without reopening; 12, 13 and 22 open the task monitor, page
        // one and the main menu.
        seen(run("Steve /oc tools2", "click Steve 11"), "[chat Steve] Click here to open the Discord invite <open_url https://invite.example/community>");
        seen(run("Steve /oc tools2", "click Steve 15"), "[sound Steve] ENTITY_VILLAGER_HURT");
        seen(run("click Steve 10"), "[menu Steve] Tools Editor");
        seen(run("Steve /oc tools2", "click Steve 12"), "[menu Steve] Overclock Task Monitor");
        seen(run("Steve /oc tools2", "click Steve 13"), "[menu Steve] Overclock Tools");
        seen(run("Steve /oc tools2", "click Steve 22"), "[menu Steve] Overclock Main GUI");
    }

    @Test
    void toolsEditorShowsStepsTogglesAndEditsToolSettings() {
        List<String> out = run("join Steve op", "Steve /oc toolseditor");
        assertTrue(shows(out, "  11 CLOCK: Benchmark Duration", "Duration in seconds used by | /oc benchmark. | Current value: 30"));
        // A right shift-click on the duration card lowers it from 30 to 25, and a plain click on
        // 12 turns track-updates off; the next benchmark then runs for 25 seconds.
        run("click Steve 11 right shift", "click Steve 12");
        assertEquals(25, savedConfig().getInt("Tools.benchmark-duration"));
        assertFalse(savedConfig().getBoolean("Tools.track-updates"));
        seen(run("Steve /oc benchmark"), "[chat Steve] [Overclock] Running 25s live benchmark...");
        // List settings are not edited inside the menu; the click sends a chat line that suggests
        // the matching edit command.
        seen(run("Steve /oc toolseditor", "click Steve 29"), "[chat Steve] Click to Edit List <suggest_command /oc edit tools kill.items.dont-clear >");
        seen(run("Steve /oc toolseditor", "click Steve 49"), "[menu Steve] Overclock Tools GUI 2");
    }

    @Test
    void taskMonitorCountsPendingTasksPerPlugin() {
        List<String> out = run("join Steve op", "Steve /oc taskmonitor", "click Steve 10");
        // Cleaner, projectile remover, activation optimiser and the join's delayed update notice; the update check itself is async.
        seen(out, "  10 CLOCK: Overclock | Sync tasks: 4 | Async tasks: 1", "[cancelled] InventoryClickEvent");
        // Slot 49 returns to tools page two through the tools2 command.
        seen(run("click Steve 49"), "[menu Steve] Overclock Tools GUI 2");
    }

    @Test
    void modulesMenuShowsStatesAndOpensEachEditorWithItsGuide() {
        List<String> out = run("join Steve op", "Steve /oc modules");
        // With the default config, AutoPickup starts disabled and the projectile remover enabled.
        assertTrue(shows(out, "  10 HOPPER: AutoPickup [Disabled]", "Module is currently disabled"));
        assertTrue(shows(out, "  15 SPECTRAL_ARROW: Projectile Remover [Enabled]", "Module is currently enabled"));
        String[] editors = {"AutoPickup Editor", "Cleaner Editor", "Explosion Editor", "Chunk Preventor Editor", "AutoGC Editor",
            "Projectile Remover Editor", "Entity Activation Editor"};
        // Modules menu slots 10 to 16 open the seven editors in the order of the array, and each
        // master toggle's lore must carry a Guide section.
        for (int i = 0; i < editors.length; i++) {
            out = run("Steve /oc modules", "click Steve " + (10 + i));
            seen(out, "[menu Steve] " + editors[i]);
            assertTrue(out.stream().anyMatch(line -> line.contains("MASTER TOGGLE] |  | Guide: | ")), editors[i] + " has no guide:\n" + String.join("\n", out));
        }
        // From the last editor, slot 40 goes back to Modules, and from there slot 22 goes back to
        // the main menu.
        seen(run("click Steve 40"), "[menu Steve] Overclock Modules");
        seen(run("click Steve 22"), "[menu Steve] Overclock Main GUI");
    }

    @Test
    void moduleEditorsSaveAndApplyTheirSettings() {
        // Adds obsidian to the skip list, then turns the explosion module off in its editor; with
        // the module off, the skip list no longer protects obsidian.
        run("join Steve op", "Steve /oc edit explosion skip-list obsidian", "Steve /oc modules", "click Steve 12", "click Steve 13");
        assertFalse(savedConfig().getBoolean("Modules.explosion.enabled"));
        int tnt = spawn("spawn world tnt 0 64 0");
        seen(run("explode " + tnt + " obsidian"), "[explode] TNT #" + tnt + " broke [OBSIDIAN]");

        // In the projectile remover editor a shift-click raises a lifetime by 5 and a right
        // shift-click lowers one by 5, which gives the saved 505 and 195.
        run("Steve /oc modules", "click Steve 15", "click Steve 12 shift", "click Steve 14 right shift");
        assertEquals(505, savedConfig().getInt("Modules.ProjectileRemover.max-lifetime-ticks"));
        assertEquals(195, savedConfig().getInt("Modules.ProjectileRemover.max-lifetime-ticks-after-hitting"));

        seen(run("Steve /oc modules", "click Steve 11", "click Steve 22"),
                "[chat Steve] Click to Edit List <suggest_command /oc edit cleaner excluded-dropped-items >");
        seen(run("Steve /oc modules", "click Steve 13", "click Steve 15"),
                "[chat Steve] Click to EDIT <suggest_command /oc edit chunkpreventer msg >");
        run("Steve /oc modules", "click Steve 16", "click Steve 12 shift");
        // The activation range is a decimal setting, and one shift-click leaves it at 32.5.
        assertEquals(32.5, savedConfig().getDouble("Modules.EntityActivationOptimizer.activation-range"));
        seen(run("Steve /oc modules", "click Steve 11", "click Steve 11"),
                "[chat Steve] Click to EDIT <suggest_command /oc edit cleaner clear-complete.message >");

        // Shift-clicks in the player's own inventory, below each editor's master toggle, are cancelled and change nothing.
        int[] sizes = {54, 54, 45, 27, 27, 45, 45};
        // Each array lists the editors in the order of modules slots 10 to 16: the inventory size
        // and the master toggle's slot. Their sum is the raw slot at the same index in the
        // player's inventory below, so 54 plus 22 gives 76 for AutoPickup.
        int[] toggles = {22, 19, 13, 13, 13, 13, 13};
        for (int i = 0; i < sizes.length; i++) {
            run("Steve /oc modules", "click Steve " + (10 + i));
            List<String> out = run("click Steve " + (sizes[i] + toggles[i]) + " shift");
            seen(out, "[cancelled] InventoryClickEvent");
            notSeen(out, "[menu Steve]");
        }
    }
}
