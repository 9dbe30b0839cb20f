package com.selsaro.overclock.GUIs;

/**
 * Identifies every managed GUI in Overclock.
 *
 * <p>Each GUI in the plugin carries a matching MenuType value in its {@link MenuHolder}.
 * All {@code @EventHandler} listeners use {@code holder.getMenuType()} to decide whether
 * a click event belongs to them. This prevents collisions when two GUIs share similar titles.</p>
 */
public enum MenuType {

    /** Main menu — opened by /oc gui. */
    MAIN_GUI,

    /** Staff tools page. Statsbar, benchmark, clearnow, GC, etc. */
    TOOLS_GUI,

    /** Tools editor GUI. */
    TOOLS_EDITOR,

    /**
     * Live server diagnostics GUI.
     * Auto-refreshes every 5 seconds and shows TPS, MSPT, memory, etc.
     */
    INFO_GUI,

    /** Modules overview — shows all feature toggles with enabled/disabled status. */
    MODULES_GUI,

    /** AutoGC module configuration panel. */
    GC_EDITOR,

    /** AutoPickup module configuration panel. */
    PICKUP_EDITOR,

    /** ChunkPreventer module configuration panel. */
    CHUNK_EDITOR,

    /** AutoCleaner module configuration panel. */
    CLEANER_EDITOR,

    /** ExplosionOptimizer module configuration panel. */
    EXPLOSION_EDITOR,

    /** ProjectileRemover module configuration panel. */
    PROJECTILE_REMOVER_EDITOR,

    /** EntityActivationOptimizer module configuration panel. */
    ENTITY_ACTIVATION_EDITOR,

    /** Tools page 2 (/oc tools2). */
    TOOLS_2_GUI,

    /** Scheduler task monitor (/oc taskmonitor). */
    TASK_MONITOR
}
