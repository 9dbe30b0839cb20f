/*
 * Thin facade that forwards benchmark and garbage-collection requests unchanged to the
 * SystemService it receives at construction, returning that service's results directly.
 */
package com.selsaro.overclock.Managers;

import com.selsaro.overclock.Services.ManagerServices.SystemService;

import org.bukkit.command.CommandSender;

/**
 * Manager para otros servicios
 */
public class OthersManager {

    private final SystemService service;

    public OthersManager(SystemService service) {
        this.service = service;
    }

    public void runBenchmark(CommandSender sender) {
        service.runBenchmark(sender);
    }

    public long clearGC() {
        return service.clearGC();
    }
}
