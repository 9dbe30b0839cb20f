// Stand-in for the Paper server API (see README).
package org.bukkit.entity;

public interface ExperienceOrb extends Entity {
}
