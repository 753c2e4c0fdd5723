/*
 * Static helpers that resolve a location to a block only when its chunk is loaded, walk a player's
 * line of sight to the first non-air block, and find an entity by id with a linear scan.
 */
package ObdaNix;

import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.util.BlockIterator;

public final class BlockUtil {
	public static Block getBlock(final Location location) throws NullPointerException {
		if (location == null) {
			throw new NullPointerException("Location can't be null");
		}
		// Shifting block coordinates right by 4 gives chunk coordinates, e.g. x 33 gives chunk 2
		// and x -1 gives chunk -1; an unloaded chunk yields null, and a location without a world
		// throws.
		return (Objects.requireNonNull(location.getWorld()).isChunkLoaded(location.getBlockX() >> 4, location.getBlockZ() >> 4)) ? location.getBlock() : null;
	}

	public static Block getTargetBlock(final Player player, final Integer maxDistance) {
		final BlockIterator iterator = new BlockIterator(player, maxDistance);
		// The first block is taken before the loop, so if no non-air block is met, the last block
		// reached within maxDistance is returned.
		Block block = iterator.next();
		while (iterator.hasNext()) {
			block = iterator.next();
			if (block.getType() != Material.AIR) {
				break;
			}
		}
		return block;
	}

	public static Entity getEntityById(final World world, final int entityId) {
		for (final Entity entity : world.getEntities()) {
			if (entity.getEntityId() == entityId) {
				return entity;
			}
		}
		return null;
	}

	public static Block getBlock(final MutableLocation location) throws NullPointerException {
		if (location == null) {
			throw new NullPointerException("LocationUtil can't be null");
		}
		return getBlock(location.toLocation());
	}
}
