// Stand-in for Bukkit's World: only the members the plugin calls.
package org.bukkit;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public interface World {
    boolean isChunkLoaded(int chunkX, int chunkZ);

    List<Entity> getEntities();

    Block getBlockAt(int x, int y, int z);
}
