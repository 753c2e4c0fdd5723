// Stand-in for Bukkit's Block: only the members the plugin calls, plus its coordinates.
package org.bukkit.block;

import org.bukkit.Material;

public interface Block {
    Material getType();

    /** WATER or LAVA. */
    boolean isLiquid();

    /** AIR. */
    boolean isEmpty();

    Block getRelative(BlockFace face);
}
