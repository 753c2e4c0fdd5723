// Stand-in for the 1.8 R3 server's World: only the collision query the plugin calls by reflection.
package net.minecraft.server.v1_8_R3;

import java.util.ArrayList;
import java.util.List;

public class World {
    private final org.bukkit.World world;

    public World(org.bukkit.World world) {
        this.world = world;
    }

    /** Unit boxes of the solid blocks the box strictly overlaps (box.max > cell.min and box.min < cell.max). */
    public List<AxisAlignedBB> a(AxisAlignedBB box) {
        List<AxisAlignedBB> boxes = new ArrayList<>();
        // Cells from floor(min) (whose max is above min) while the cell's min is below max.
        for (int x = (int) Math.floor(box.minX); x < box.maxX; x++) {
            for (int y = (int) Math.floor(box.minY); y < box.maxY; y++) {
                for (int z = (int) Math.floor(box.minZ); z < box.maxZ; z++) {
                    if (world.getBlockAt(x, y, z).getType().isSolid()) {
                        boxes.add(new AxisAlignedBB(x, y, z, x + 1, y + 1, z + 1));
                    }
                }
            }
        }
        return boxes;
    }
}
