// Stand-in for the Paper server API (see README): a loaded chunk of a stand-in world.
package org.bukkit;

import org.bukkit.block.BlockState;

public class Chunk {

    /** The stand-in's worlds store no placed blocks, so no chunk holds a block entity. */
    public BlockState[] getTileEntities() { return new BlockState[0]; }
}
