/*
 * Thin facade that forwards each call to the CleanerService it is given; isEnabled is simply
 * another name for isAutoCleanEnabled.
 */
package com.selsaro.overclock.Modules.autocleaner;

import net.kyori.adventure.text.Component;

public class CleanerModule {
    private final CleanerService service;

    public CleanerModule(CleanerService service) {
        this.service = service;
    }

    public void reloadRuntimeState() {
        service.reloadRuntimeState();
    }

    public boolean isAutoCleanEnabled() {
        return service.isAutoCleanEnabled();
    }

    public boolean isEnabled() {
        return isAutoCleanEnabled();
    }

    public Component getPrefix() {
        return service.getPrefix();
    }

    /**
     * Returns whatever the service reports, and CleanerService.performClean always returns true.
     */
    public boolean performClean() {
        return service.performClean();
    }
}
