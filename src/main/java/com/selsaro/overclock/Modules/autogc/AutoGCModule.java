/*
 * Forwards reloads and enabled queries to the shared AutoGCService without keeping any state of
 * its own.
 */
package com.selsaro.overclock.Modules.autogc;

public class AutoGCModule {
    private final AutoGCService service;

    public AutoGCModule(AutoGCService service) {
        this.service = service;
    }

    public void reloadRuntimeState() {
        service.reloadRuntimeState();
    }

    public boolean isEnabled() {
        return service.isEnabled();
    }
}
