/*
 * Decides, for each living non-player entity in every enabled world that has players, whether any
 * player is within the activation range, and records changes in the caller's state map. AI is
 * switched only when that decision differs from the recorded state, with an absent entry counting
 * as active, so an entity already in the wanted state gets no setAI call. When disable-ai is off,
 * the map is still updated but AI is left unchanged.
 */
package com.selsaro.overclock.Modules.EntityActivationOptimizer;

import java.util.Collection;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Tameable;

public final class EntityActivationOptimizerService {

    private final EntityActivationOptimizerConfig config;

    public EntityActivationOptimizerService(EntityActivationOptimizerConfig config) {
        this.config = config;
    }

    public void handleActivation(Map<UUID, Boolean> entityStates) {
        double rangeSquared = config.getActivationRangeSquared();

        for (World world : Bukkit.getWorlds()) {
            if (config.isWorldDisabled(world.getName())) continue;

            Collection<? extends Player> players = world.getPlayers();
            // Worlds with no players are skipped entirely, so their entities keep whatever state
            // they last had.
            if (players.isEmpty()) continue;

            for (Entity entity : world.getEntities()) {
                if (!(entity instanceof LivingEntity living)) continue;
                if (entity instanceof Player) continue;
                if (config.isExcluded(entity.getType())) continue;
                if (config.isSkipPets()) {
                    // Only tamed Tameable entities are skipped when skipPets is on; untamed ones
                    // still go through the range check.
                    if (entity instanceof Tameable pet && pet.isTamed()) continue;
                }
                // Check if any player is in range
                boolean shouldActivate = false;
                for (Player player : players) {
                    // With range 32, rangeSquared is 1024: a player 30 blocks away gives 900,
                    // which activates the entity, while 33 blocks gives 1089 and does not.
                    if (player.getLocation().distanceSquared(entity.getLocation()) <= rangeSquared) {
                        shouldActivate = true;
                        break;
                    }
                }

                UUID uuid = entity.getUniqueId();
                // Entities never recorded default to active, so one already near a player creates
                // no entry and no setAI call.
                boolean currentlyActive = entityStates.getOrDefault(uuid, true);
                if (shouldActivate != currentlyActive) {
                    if (config.shouldDisableAI()) living.setAI(shouldActivate);
                    entityStates.put(uuid, shouldActivate);
                }
            }
        }
    }
}
