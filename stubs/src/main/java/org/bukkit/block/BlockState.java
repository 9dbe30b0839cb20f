// Stand-in for the Paper server API (see README).
package org.bukkit.block;

public interface BlockState {
}
