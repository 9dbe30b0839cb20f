// Stand-in for the Paper server API (see README).
package org.bukkit.entity;

public interface Tameable extends Creature {

    boolean isTamed();

    void setTamed(boolean tame);
}
