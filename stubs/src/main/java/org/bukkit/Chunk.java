// Stand-in for the Paper server API (see README): a loaded chunk of a stand-in world.
package org.bukkit;

import org.bukkit.block.BlockState;

public class Chunk {

    private final World world;
    private final int x;
    private final int z;

    public Chunk(World world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    public World getWorld() { return world; }

    public int getX() { return x; }

    public int getZ() { return z; }

    /** The stand-in's worlds store no placed blocks, so no chunk holds a block entity. */
    public BlockState[] getTileEntities() { return new BlockState[0]; }
}
