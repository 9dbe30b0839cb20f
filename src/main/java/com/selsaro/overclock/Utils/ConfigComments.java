/*
 * Holds a fixed table of explanatory text for configuration settings, keyed by the full dotted
 * path such as Modules.auto-gc.interval, where each value is the ordered lines of text for that
 * setting. The table is built once when the class loads, by Map.ofEntries with each value made by
 * the comment helper. forPath is the only way other code in the package reads it. Lookups are
 * exact string matches, so a path with no entry, including a section path like Modules.auto-gc,
 * gives null. Nothing here writes a file or fills in placeholders: text such as <prefix>, %time%
 * or <count> is stored exactly as written.
 */
package com.selsaro.overclock.Utils;

import java.util.List;
import java.util.Map;

/**
 * The class is final, has a private constructor and only static members, so it is never
 * instantiated or extended; package-private access keeps it visible only inside
 * com.selsaro.overclock.Utils.
 */
final class ConfigComments {
    /**
     * Map.ofEntries builds an unmodifiable map and throws IllegalArgumentException on a repeated
     * key. Adding an entry whose path already exists therefore makes class initialisation fail,
     * and every later use of the class then throws an error. Keys and values must also be
     * non-null. Each key has to spell the setting exactly as it is looked up, including case and
     * symbols, as in force-GC and title&subtitle. The map's iteration order is undefined, which
     * does not matter because it is only read by key. Lines within an entry keep their written
     * order, e.g. Modules.explosion.invert maps to three lines.
     */
    private static final Map<String, List<String>> COMMENTS = Map.ofEntries(
            Map.entry("Tools.prefix", comment(
                    "Prefix used in plugin messages.",
                    "Supports MiniMessage formatting."
            )),
            Map.entry("Tools.benchmark-duration", comment(
                    "Duration in seconds used by",
                    "/oc benchmark."
            )),
            Map.entry("Tools.track-updates", comment(
                    "if true: OP players can receive",
                    "update alerts when they join."
            )),
            Map.entry("Tools.kill.creatures.clear-renamed", comment(
                    "if true: /oc kill creatures can",
                    "remove renamed creatures."
            )),
            Map.entry("Tools.kill.creatures.clear-pets", comment(
                    "if true: /oc kill creatures can",
                    "remove tamed mobs and pets."
            )),
            Map.entry("Tools.kill.creatures.dont-clear", comment(
                    "Creature entity type names",
                    "that /oc kill creatures keeps."
            )),
            Map.entry("Tools.kill.items.clear-renamed", comment(
                    "if true: /oc kill items can",
                    "remove renamed dropped items."
            )),
            Map.entry("Tools.kill.items.dont-clear", comment(
                    "Item material names that",
                    "/oc kill items keeps."
            )),
            Map.entry("Tools.kill.projectiles.clear-renamed", comment(
                    "if true: /oc kill projectiles can",
                    "remove renamed projectiles."
            )),
            Map.entry("Tools.kill.projectiles.dont-clear", comment(
                    "Projectile entity type names",
                    "that /oc kill projectiles keeps."
            )),

            Map.entry("Modules.ChunkPreventer.enabled", comment(
                    "if true: players are pushed back",
                    "when they try to enter an unloaded chunk."
            )),
            Map.entry("Modules.ChunkPreventer.send-msg", comment(
                    "if true: sends the configured message",
                    "when unloaded chunk movement is blocked."
            )),
            Map.entry("Modules.ChunkPreventer.msg", comment(
                    "Message sent when a player is stopped",
                    "from entering an unloaded chunk.",
                    "Supports MiniMessage and <prefix>."
            )),

            Map.entry("Modules.auto-pickup.enabled", comment(
                    "if true: enables AutoPickup item drops",
                    "and direct XP features."
            )),
            Map.entry("Modules.auto-pickup.direct-xp.directxp-onbreak", comment(
                    "if true: block break XP is sent directly",
                    "to the player instead of dropping XP orbs."
            )),
            Map.entry("Modules.auto-pickup.direct-xp.directxp-onkill", comment(
                    "if true: mob kill XP is sent directly",
                    "to the killer instead of dropping XP orbs."
            )),
            Map.entry("Modules.auto-pickup.direct-xp.xp-multiplier", comment(
                    "Multiplier applied to direct XP",
                    "before giving it to the player.",
                    "Example: 2.0 gives double XP."
            )),
            Map.entry("Modules.auto-pickup.direct-xp.ignore-creative-mode", comment(
                    "if true: direct XP is not given",
                    "to players in creative mode."
            )),
            Map.entry("Modules.auto-pickup.blocks-break.enabled", comment(
                    "if true: block drops are placed",
                    "directly into the player's inventory."
            )),
            Map.entry("Modules.auto-pickup.blocks-break.ignore-silk-touch", comment(
                    "if true: AutoPickup is skipped",
                    "when the tool has Silk Touch."
            )),
            Map.entry("Modules.auto-pickup.blocks-break.ignore-creative-mode", comment(
                    "if true: block AutoPickup is skipped",
                    "for players in creative mode."
            )),
            Map.entry("Modules.auto-pickup.blocks-break.invert", comment(
                    "if true: only blocks in the list",
                    "use AutoPickup.",
                    "if false: blocks in the list are skipped."
            )),
            Map.entry("Modules.auto-pickup.blocks-break.list", comment(
                    "Block material names used by",
                    "the block invert filter.",
                    "Example: BEACON."
            )),
            Map.entry("Modules.auto-pickup.mobs-kill.enabled", comment(
                    "if true: mob drops are placed",
                    "directly into the killer's inventory."
            )),
            Map.entry("Modules.auto-pickup.mobs-kill.ignore-creative-mode", comment(
                    "if true: mob AutoPickup is skipped",
                    "for players in creative mode."
            )),
            Map.entry("Modules.auto-pickup.mobs-kill.invert", comment(
                    "if true: only mobs in the list",
                    "use AutoPickup.",
                    "if false: mobs in the list are skipped."
            )),
            Map.entry("Modules.auto-pickup.mobs-kill.list", comment(
                    "Mob entity type names used by",
                    "the mob invert filter.",
                    "Example: WARDEN."
            )),
            Map.entry("Modules.auto-pickup.disabled-directdrops-worlds", comment(
                    "World names where AutoPickup",
                    "item drops are disabled."
            )),
            Map.entry("Modules.auto-pickup.disabled-directxp-worlds", comment(
                    "World names where direct XP is disabled."
            )),
            Map.entry("Modules.auto-pickup.messages.inventory-full", comment(
                    "Message sent when AutoPickup cannot fit",
                    "all drops in the player's inventory.",
                    "Supports MiniMessage and <prefix>."
            )),

            Map.entry("Modules.auto-gc.enabled", comment(
                    "if true: AutoGC runs on the",
                    "configured interval."
            )),
            Map.entry("Modules.auto-gc.interval", comment(
                    "Time in minutes between",
                    "automatic garbage collection runs."
            )),
            Map.entry("Modules.auto-gc.debug", comment(
                    "if true: logs how much memory",
                    "was freed after each AutoGC run."
            )),
            Map.entry("Modules.auto-gc.force-GC", comment(
                    "if true: uses force GC with finalization.",
                    "if false: uses a soft GC request."
            )),

            Map.entry("Modules.ProjectileRemover.enabled", comment(
                    "if true: projectile cleanup runs",
                    "on the configured interval."
            )),
            Map.entry("Modules.ProjectileRemover.task-interval-ticks", comment(
                    "How often projectile cleanup runs.",
                    "Value is in server ticks."
            )),
            Map.entry("Modules.ProjectileRemover.max-lifetime-ticks", comment(
                    "Maximum age before active projectiles",
                    "are removed. Value is in ticks."
            )),
            Map.entry("Modules.ProjectileRemover.max-lifetime-ticks-after-hitting", comment(
                    "Maximum age after a projectile",
                    "has hit something. Value is in ticks."
            )),
            Map.entry("Modules.ProjectileRemover.excluded-projectiles", comment(
                    "Projectile entity type names",
                    "that should never be removed."
            )),
            Map.entry("Modules.ProjectileRemover.disabled-worlds", comment(
                    "World names where projectile",
                    "cleanup will not run."
            )),

            Map.entry("Modules.EntityActivationOptimizer.enabled", comment(
                    "if true: entity activation optimizer",
                    "runs on the configured interval."
            )),
            Map.entry("Modules.EntityActivationOptimizer.task-interval-ticks", comment(
                    "How often entity activation checks run.",
                    "Value is in server ticks."
            )),
            Map.entry("Modules.EntityActivationOptimizer.activation-range", comment(
                    "Entities inside this range from players",
                    "stay active. Outside it they can be optimized."
            )),
            Map.entry("Modules.EntityActivationOptimizer.disable-ai", comment(
                    "if true: far entities have AI disabled.",
                    "if false: module tracks range but does not change AI."
            )),
            Map.entry("Modules.EntityActivationOptimizer.excluded-entities", comment(
                    "Entity type names that should",
                    "never be optimized."
            )),
            Map.entry("Modules.EntityActivationOptimizer.disabled-worlds", comment(
                    "World names where entity activation",
                    "optimizer will not run."
            )),

            Map.entry("Modules.cleaner.auto-clean", comment(
                    "if true: starts the automatic cleanup timer",
                    "after plugin load or reload."
            )),
            Map.entry("Modules.cleaner.clean-interval", comment(
                    "Time in minutes between automatic cleanups."
            )),
            Map.entry("Modules.cleaner.warns-before-cleanup", comment(
                    "Warning times in seconds before cleanup.",
                    "Values are sorted high to low."
            )),
            Map.entry("Modules.cleaner.messages-settings.announce-in.chat", comment(
                    "if true: sends cleanup warning",
                    "and complete messages in chat."
            )),
            Map.entry("Modules.cleaner.messages-settings.announce-in.actionbar", comment(
                    "if true: sends cleanup warning",
                    "messages in the actionbar."
            )),
            Map.entry("Modules.cleaner.messages-settings.announce-in.title&subtitle", comment(
                    "if true: sends cleanup warning",
                    "and complete messages as title/subtitle."
            )),
            Map.entry("Modules.cleaner.messages-settings.warnings.enabled", comment(
                    "if true: sends pre-cleanup warnings",
                    "at the configured warning times."
            )),
            Map.entry("Modules.cleaner.messages-settings.warnings.message", comment(
                    "Warning chat/actionbar text.",
                    "Supports MiniMessage, <prefix>, and %time%."
            )),
            Map.entry("Modules.cleaner.messages-settings.warnings.sound", comment(
                    "if true: plays a warning sound",
                    "with each cleanup warning."
            )),
            Map.entry("Modules.cleaner.entities.dropped-items", comment(
                    "if true: cleaner removes dropped item",
                    "entities unless excluded."
            )),
            Map.entry("Modules.cleaner.entities.projectiles", comment(
                    "if true: cleaner removes projectile",
                    "entities unless excluded."
            )),
            Map.entry("Modules.cleaner.entities.mobs", comment(
                    "if true: cleaner removes non-player",
                    "living mobs unless excluded or protected."
            )),
            Map.entry("Modules.cleaner.skip-named-entities", comment(
                    "if true: cleaner keeps entities",
                    "with custom names."
            )),
            Map.entry("Modules.cleaner.skip-tamed-mobs", comment(
                    "if true: cleaner keeps tamed mobs and pets."
            )),
            Map.entry("Modules.cleaner.skip-experience-orbs", comment(
                    "if true: cleaner keeps XP orbs.",
                    "if false: XP orbs are removed."
            )),
            Map.entry("Modules.cleaner.excluded-worlds", comment(
                    "World names where cleaner",
                    "will not remove entities."
            )),
            Map.entry("Modules.cleaner.excluded-dropped-items", comment(
                    "Dropped item material names",
                    "cleaner should keep."
            )),
            Map.entry("Modules.cleaner.clear-complete.message", comment(
                    "Message sent after cleanup finishes.",
                    "Supports MiniMessage, <prefix>,",
                    "and <count>/%count%."
            )),
            Map.entry("Modules.cleaner.excluded-mob", comment(
                    "Mob entity type names cleaner should keep."
            )),

            Map.entry("Modules.explosion.enabled", comment(
                    "if true: enables explosion optimization rules."
            )),
            Map.entry("Modules.explosion.clear-blasts-drops", comment(
                    "if true: blocks broken by explosions",
                    "will not drop items."
            )),
            Map.entry("Modules.explosion.invert", comment(
                    "if true: only entities in blast-damage-on",
                    "take TNT/crystal damage.",
                    "if false: listed entities are protected."
            )),
            Map.entry("Modules.explosion.tnt-chain", comment(
                    "if true: TNT can trigger other TNT.",
                    "if false: TNT chain explosions are cancelled."
            )),
            Map.entry("Modules.explosion.crystal-chain", comment(
                    "if true: crystals can trigger other crystals.",
                    "if false: crystal chain explosions are cancelled."
            )),
            Map.entry("Modules.explosion.clear-blasts-blocklist-above", comment(
                    "Explosion block damage is cleared above this Y level.",
                    "Use 320 to disable this Y-limit check."
            )),
            Map.entry("Modules.explosion.skip-list", comment(
                    "Block material names protected",
                    "from explosion block damage."
            )),
            Map.entry("Modules.explosion.blast-damage-on", comment(
                    "Entity type names used by",
                    "the explosion damage invert filter.",
                    "Example: PLAYER."
            )),
            Map.entry("Modules.explosion.disabled-worlds", comment(
                    "World names where explosion",
                    "optimization rules are disabled."
            ))
    );

    /**
     * Private and empty, so no instance can be created; the table and lookup are reached only
     * statically.
     */
    private ConfigComments() {
    }

    /**
     * Returns the stored line list for an exact path, or null when the table has no such key. For
     * example, forPath("Modules.auto-gc.force-GC") gives the two GC lines, while
     * forPath("Modules.auto-gc.force-gc") gives null because matching is case-sensitive. The list
     * returned is the unmodifiable one built by comment, so callers cannot change the shared table
     * through it. A null path throws NullPointerException, because maps built by Map.ofEntries
     * reject null lookups.
     */
    static List<String> forPath(String path) {
        return COMMENTS.get(path);
    }

    /**
     * Turns the arguments into an unmodifiable list in the order given, one element per line, e.g.
     * comment("a", "b") gives [a, b]. List.of rejects null elements, so a null line fails class
     * initialisation. A call with no arguments would give an empty list, which differs from the
     * null that forPath returns for a missing key.
     */
    private static List<String> comment(String... lines) {
        return List.of(lines);
    }

}
