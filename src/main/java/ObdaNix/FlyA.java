/*
 * Checks each movement event for vertical motion that does not fit a simple gravity model, and
 * reports mismatches as debug output. onEvent first skips creative players, players allowed to
 * fly, exempt players, moves in liquid and players recently given velocity. It then predicts this
 * move's vertical change from the previous one, stored in lastDeltaY, and compares the prediction
 * with the actual change. Because that field carries state between events, each call depends on
 * the previous call having recorded its deltaY. The helper methods probe blocks near a location
 * for non-air ground, slime blocks, ladders, vines and liquids.
 */
package ObdaNix;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;

public class FlyA extends Check
{
	private boolean wasClimbing;

	private double lastSpeed;
    /**
     * Vertical change of the last move that reached the estimate step; it starts at 0, which gives
     * a first estimate of -0.0784.
     */
    private double lastDeltaY;
    private boolean onClimbable;
    private boolean hasSupport;
    /**
     * Samples nine points 0.5001 below the location, on a 3x3 grid spaced 0.3 apart in x and z,
     * and returns true at the first point whose block is not air.
     */
    public static boolean hasSolidBlockBelow(Location location) {
        double xModify = 0.3;
        double zModify = 0.3;
        for (double x = -xModify; x <= xModify; x += xModify) {
            for (double z = -zModify; z <= zModify; z += zModify) {
                if (location.clone().add(x, -0.5001, z).getBlock().getType() != Material.AIR) {
                    return true;
                }
            }
        }
        return false;
    }
    public boolean isOnClimbable(Player player) {
        Block footBlock = player.getLocation().getBlock();
        return isClimbableBlock(footBlock) || isClimbableBlock(footBlock.getRelative(BlockFace.UP)) || isClimbableBlock(footBlock.getRelative(BlockFace.DOWN));
    }
    /**
     * Returns true if any block at a fixed set of offsets, up to two blocks above or below the
     * player's block, is a slime block; the set is not a full cube, so for example (1,0,-1) is not
     * probed.
     */
    public static boolean isNearSlimeBlock(Player p) {
        Location l = p.getLocation().clone();
        Material slimeBlock = Material.SLIME_BLOCK;
        return l.clone().add(0, 1, 0).getBlock().getType() == slimeBlock ||
                l.clone().add(1, 0, 0).getBlock().getType() == slimeBlock ||
                l.clone().add(0, 0, 1).getBlock().getType() == slimeBlock ||
                l.clone().add(1, 1, 0).getBlock().getType() == slimeBlock ||
                l.clone().add(0, 1, 1).getBlock().getType() == slimeBlock ||
                l.clone().add(1, 0, 1).getBlock().getType() == slimeBlock ||
                l.clone().add(0, 2, 0).getBlock().getType() == slimeBlock ||
                p.getLocation().getBlock().getType() == slimeBlock ||
                l.clone().add(0, -1, 0).getBlock().getType() == slimeBlock ||
                l.clone().add(-1, 0, 0).getBlock().getType() == slimeBlock ||
                l.clone().add(0, 0, -1).getBlock().getType() == slimeBlock ||
                l.clone().add(-1, -1, 0).getBlock().getType() == slimeBlock ||
                l.clone().add(0, -1, -1).getBlock().getType() == slimeBlock ||
                l.clone().add(-1, 0, -1).getBlock().getType() == slimeBlock ||
                l.clone().add(0, -2, 0).getBlock().getType() == slimeBlock ||
                p.getLocation().getBlock().getRelative(BlockFace.DOWN).getType() == slimeBlock ||
                p.getLocation().getBlock().getRelative(BlockFace.UP).getType() == slimeBlock;
    }
    private boolean isClimbableBlock(Block block) {
        return block.getType().equals(Material.LADDER) || block.getType().equals(Material.VINE);
    }
	public FlyA(PlayerData playerData)
	{
		super(playerData, CheckCategory2.Movement, "Fly (A)", "Fly-A", ReleaseStage.DEVELOPMENT);
	}
	/**
	 * Counts the player as in liquid if the block at their feet, the block below or the block
	 * above is liquid.
	 */
	public boolean isInLiquid(Player player) {
		return player.getLocation().getBlock().isLiquid() || player.getLocation().clone().add(0, -1, 0).getBlock().isLiquid() || player.getLocation().clone().add(0, 1, 0).getBlock().isLiquid();
	}

	@Override
	public void onEvent(AntiCheatEvent event)
	{
		if(event instanceof MovementEvent) {
			MovementEvent e = (MovementEvent) event;
			if(e.getFromLocation() == null) return;
			if(e.getToLocation() == null) return;
			final Material blockType = e.getPlayer().getLocation().getBlock().getType();

			// Processing goes on only when isTimedOut() returns true for this player.
			if(!e.getPlayerData().isTimedOut()) return;
			if(e.getPlayer().getGameMode() == GameMode.CREATIVE) return;
			// Spectators are skipped only while the event reports them on ground.
			if(e.getPlayer().getGameMode() == GameMode.SPECTATOR && e.isOnGround()) return;
			if(e.getPlayer().getAllowFlight()) return;
			if(isExempt(e.getPlayer())) return;
			if(blockType == Material.WATER || blockType == Material.LAVA) return;
			// Moves within 10 ticks of a velocity change are skipped, since added velocity breaks
			// the gravity estimate.
			if(e.getPlayerData().ticksSinceVelocity < 10) return;
			// Any exception from these block lookups is swallowed, and the check carries on.
			try {
				if (e.getToLocation().getBlock().isLiquid() || e.getFromLocation().getBlock().isLiquid())
					return;
			} catch (Exception r) {
			}
            // All three flags take this one value, so a non-air block 0.5001 below the destination,
            // or below an edge or corner of the 0.6-wide base around it, exempts the move.
            onClimbable = hasSolidBlockBelow(e.getToLocation().toLocation());
            hasSupport = onClimbable;
            wasClimbing = hasSupport;
            double deltaY = e.getDeltaY();

            // The previous delta is read before the field is overwritten, so the estimate uses the
            // last move's value.
            double lastdeltaY = lastDeltaY;
            lastDeltaY = deltaY;

            boolean fewAirTicks = e.getPlayerData().airTicks <= 10;

			// expected vertical motion: gravity applied to last delta, then air drag
			double estimated = Math.abs((lastdeltaY - 0.08D) * 0.98f) < 0.005D ? -0.0784000015258789D : (lastdeltaY - 0.08D) * 0.98f;
            // Example: a lastdeltaY of 0.42 gives an estimate of (0.42 - 0.08) * 0.98 = 0.3332; an
            // actual 0.3340 differs by 0.0008 and passes, while 0.3350 differs by 0.0018 and
            // counts as a mismatch.
            boolean hasVertical = Math.abs(deltaY - estimated) > 0.00100000;



			// The final term exempts a move that ends on ground at a whole-number Y after a
			// falling previous move.
			boolean invalid = hasVertical && !fewAirTicks && !onClimbable && !hasSupport && !wasClimbing && !(e.getToLocation().getY() % 1.0 == 0.0 && e.isOnGround() && lastdeltaY < 0.0);
			// A mismatch only produces a debug message, and only once the player has more than 30
			// alive ticks.
			if(invalid && e.getPlayerData().aliveTicks > 30L) {
            	sendDebug("DeltaY: " + deltaY);
            }

		}
	}
}
