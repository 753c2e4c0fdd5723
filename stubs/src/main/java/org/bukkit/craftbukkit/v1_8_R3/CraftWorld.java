// Stand-in for CraftBukkit's CraftWorld: a block map (AIR by default, every chunk loaded) and an entity list.
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public class CraftWorld implements World {
    private record Pos(int x, int y, int z) {
    }

    private final String name;
    private final Map<Pos, Material> blocks = new ConcurrentHashMap<>();
    final List<Entity> entities = new CopyOnWriteArrayList<>();
    private final net.minecraft.server.v1_8_R3.World handle = new net.minecraft.server.v1_8_R3.World(this);
    /**
     * Fixed, with no way to move it, unlike Bukkit's setSpawnLocation.
     */
    private final Location spawn = new Location(this, 0.5, 64, 0.5);

    public CraftWorld(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setType(int x, int y, int z, Material type) {
        if (type == Material.AIR) {
            blocks.remove(new Pos(x, y, z));
        } else {
            blocks.put(new Pos(x, y, z), type);
        }
    }

    Material getType(int x, int y, int z) {
        return blocks.getOrDefault(new Pos(x, y, z), Material.AIR);
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new CraftBlock(this, x, y, z);
    }

    @Override
    public boolean isChunkLoaded(int chunkX, int chunkZ) {
        return true;
    }

    @Override
    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    public net.minecraft.server.v1_8_R3.World getHandle() {
        return handle;
    }

    /** Where joining players are placed: (0.5, 64, 0.5). */
    public Location getSpawnLocation() {
        return spawn.clone();
    }

    @Override
    public String toString() {
        return "CraftWorld{name=" + name + "}";
    }
}
