// Stand-in for the Paper server API (see README).
package org.bukkit.entity;

public interface LivingEntity extends Entity {

    void setAI(boolean ai);

    Player getKiller();
}
