// Stand-in for Bukkit's BlockIterator: the blocks a player's line of sight passes through, from the
// block holding the eye outwards, up to maxDistance blocks along the look direction.
package org.bukkit.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * Collects every block up front in the constructor, unlike Bukkit's iterator, which computes them
 * as it goes.
 */
public class BlockIterator implements Iterator<Block> {
    private final List<Block> blocks = new ArrayList<>();
    private int next;

    public BlockIterator(Player player, int maxDistance) {
        Location loc = player.getLocation();
        World world = loc.getWorld();
        double yaw = Math.toRadians(loc.getYaw());
        double pitch = Math.toRadians(loc.getPitch());
        double[] dir = {-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch)};
        double[] origin = {loc.getX(), loc.getY() + player.getEyeHeight(), loc.getZ()};
        int[] cell = new int[3];
        int[] step = new int[3];
        double[] tMax = new double[3];
        double[] tDelta = new double[3];
        // Grid walk: each step crosses the nearest cell boundary along the ray.
        for (int a = 0; a < 3; a++) {
            cell[a] = NumberConversions.floor(origin[a]);
            step[a] = dir[a] > 0 ? 1 : dir[a] < 0 ? -1 : 0;
            tDelta[a] = step[a] == 0 ? Double.POSITIVE_INFINITY : Math.abs(1 / dir[a]);
            tMax[a] = step[a] > 0 ? (cell[a] + 1 - origin[a]) / dir[a]
                    : step[a] < 0 ? (origin[a] - cell[a]) / -dir[a] : Double.POSITIVE_INFINITY;
        }
        blocks.add(world.getBlockAt(cell[0], cell[1], cell[2]));
        while (true) {
            int a = tMax[0] <= tMax[1] && tMax[0] <= tMax[2] ? 0 : tMax[1] <= tMax[2] ? 1 : 2;
            // A maxDistance of 0 stops the walk at once here, whereas Bukkit treats 0 as no limit.
            if (tMax[a] > maxDistance) {
                break;
            }
            cell[a] += step[a];
            tMax[a] += tDelta[a];
            blocks.add(world.getBlockAt(cell[0], cell[1], cell[2]));
        }
    }

    @Override
    public boolean hasNext() {
        return next < blocks.size();
    }

    @Override
    public Block next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return blocks.get(next++);
    }
}
