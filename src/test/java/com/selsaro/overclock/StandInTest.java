/*
 * Runs each test against a StandInServer in a fresh temporary folder: it loads the Overclock
 * plugin through the test class loader, enables it and wraps the server in a Console that executes
 * text lines, then shuts the server down after the test. run slices the server output from where
 * its lines began. spawn reads the new entity's id from the printed spawn line. savedConfig
 * reloads config.yml from disk, so assertions see what was actually written.
 */
package com.selsaro.overclock;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;
import standin.StandInServer;

/** Each test starts the stand-in server, which loads Overclock from its plugin.yml and enables it. */
abstract class StandInTest {

    @TempDir
    Path folder;
    StandInServer server;
    Overclock plugin;
    private Console console;

    @BeforeEach
    void start() throws Exception {
        server = new StandInServer(folder.toFile(), line -> { });
        plugin = (Overclock) server.loadPlugin(getClass().getClassLoader());
        server.enablePlugins();
        console = new Console(server);
    }

    @AfterEach
    void stop() {
        server.shutdown();
    }

    /** Runs console lines and returns what they printed. */
    List<String> run(String... lines) {
        // The output size before running marks where these lines' output starts, so earlier tests
        // steps are left out of the returned slice.
        int from = server.output().size();
        for (String line : lines) console.run(line);
        List<String> out = server.output();
        return out.subList(from, out.size());
    }

    /** Runs a spawn line and returns the new entity's id. */
    int spawn(String line) {
        // orElseThrow fails the test when the line printed no spawn entry.
        String printed = run(line).stream().filter(out -> out.startsWith("[spawn]")).findFirst().orElseThrow();
        // The lazy match stops at the first '#', so a line like "[spawn] ZOMBIE #7 at ..." yields
        // 7.
        return Integer.parseInt(printed.replaceAll(".*?#(\\d+).*", "$1"));
    }

    static long count(List<String> out, String line) {
        return out.stream().filter(line::equals).count();
    }

    YamlConfiguration savedConfig() {
        return YamlConfiguration.loadConfiguration(new File(folder.toFile(), "plugins/Overclock/config.yml"));
    }

    static void seen(List<String> out, String... expected) {
        // seen needs an exact line while notSeen matches any substring, so notSeen with just a
        // prefix rules out every line that contains it.
        for (String line : expected) assertTrue(out.contains(line), () -> "Missing: " + line + "\nin:\n" + String.join("\n", out));
    }

    static void notSeen(List<String> out, String unexpected) {
        assertFalse(out.stream().anyMatch(line -> line.contains(unexpected)), () -> "Unexpected: " + unexpected + "\nin:\n" + String.join("\n", out));
    }
}
