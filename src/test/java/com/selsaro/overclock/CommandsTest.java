package com.selsaro.overclock;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class CommandsTest extends StandInTest {

    @Test
    void startWritesDefaultConfigAndRegistersCommand() {
        assertTrue(server.output().contains("[INFO] [Overclock] Overclock enabled successfully."));
        assertTrue(savedConfig().getBoolean("Modules.cleaner.auto-clean"));
        seen(run("console oc help"), "[console] » /oc gui - Open Main Panel");
    }

    @Test
    void helpAndUnknownShowUsageAndNonAdminsAreRefused() {
        List<String> out = run("join Steve op", "Steve /overclock help", "Steve /oc", "Steve /oc nonsense", "join Alex", "Alex /oc help");
        assertTrue(out.stream().filter("[chat Steve] » /oc gc - Free memory"::equals).count() == 3);
        seen(out, "[chat Alex] [Overclock] You don't have permission to use Overclock commands.");
        notSeen(out, "[chat Alex] »");
    }
}
