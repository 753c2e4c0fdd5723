/*
 * Checks whether a player's upward movement after receiving velocity matches the vertical velocity
 * the server gave them. On each movement event it skips players with no recorded velocity, players
 * alive for fewer than 30 ticks and exempt players. It then judges only moves that fall inside a
 * window based on ping. It sends a debug message, without flagging, when the player rose by less
 * than 30 percent of the given velocity and none of the exemptions apply.
 */
package ObdaNix;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;

public class VelocityCheck extends Check {
    public int flagCount;

    public boolean isOnClimbable(Player player) {
        Block block = player.getLocation().getBlock();
        return isLadderOrVine(block) || isLadderOrVine(block.getRelative(BlockFace.UP)) || isLadderOrVine(block.getRelative(BlockFace.DOWN));
    }

    @Override
    public void onEvent(AntiCheatEvent event) {
        if(event instanceof PositionEvent) {
            PositionEvent positionEvent = (PositionEvent) event;

        }

        if(event instanceof MovementEvent) {
            MovementEvent playerMovementEvent = (MovementEvent) event;

            if(playerMovementEvent.getPlayerData().currentVelocity == null) return;
            if(playerMovementEvent.getPlayerData().aliveTicks < 30) return;
            if(Check.exemptPlayers.contains(playerMovementEvent.getPlayer())) {
                return;
            }
            // Ping milliseconds divided by 50 milliseconds per tick, using integer division: for
            // example 120 ms gives 2 ticks.
            int pingTicks = playerMovementEvent.getPlayerData().getTimeDelta() / 50;
            // Only moves within pingTicks + 5 ticks of the last velocity are judged; with 2 ping
            // ticks, anything after tick 7 returns.
            if(playerMovementEvent.getPlayerData().ticksSinceVelocity > pingTicks + 5) return;
            double yDelta = playerMovementEvent.getDeltaY();

            double velocityY = playerMovementEvent.getPlayerData().currentVelocity.getDeltaY();

            // Only upward velocity is judged, which also keeps the division below from using zero
            // or a negative number.
            if(velocityY > 0) {
                // The actual rise as a rounded percentage of the expected rise. For example, a
                // rise of 0.12 against a velocity of 0.42 gives 28.57, which rounds to 29 and is
                // reported.
                int percent = (int) Math.abs(Math.round(yDelta * 100D / velocityY));
                // A ceiling overhead or blocks around the box at either end of the move can cut
                // the rise short, so those moves are skipped. Because those queries return true on
                // error, a failed lookup also skips the move.
                boolean canRun = canCheck(event.getPlayer()) && !playerMovementEvent.getFromLocation().isBlockedAbove()
                        && !playerMovementEvent.getFromLocation().isInsideBlocks() &&
                        !playerMovementEvent.getToLocation().isBlockedAbove() && !playerMovementEvent.getToLocation().isInsideBlocks();
                if(canRun && percent < 30) sendDebug("VelocityY: " + velocityY + " Velocity %: " + percent);
            }
        }
    }

    /**
     * Checks the player's block, the one below it and the one above it, because liquid at any of
     * them changes vertical motion.
     */
    public boolean isInLiquid(Player player) {
        return player.getLocation().getBlock().isLiquid() || player.getLocation().clone().add(0, -1, 0).getBlock().isLiquid()
                || player.getLocation().clone().add(0, 1, 0).getBlock().isLiquid();
    }

    public VelocityCheck(PlayerData playerData) {
        // Registered under the Combat category as a development-stage check.
        super(playerData, CheckCategory2.Combat, "Velocity (A)", "Velocity-A", ReleaseStage.DEVELOPMENT);
        setViolationLevel(getViolationLevel());
    }

    private boolean isLadderOrVine(Block block) {
        return block.getType().equals(Material.LADDER) || block.getType().equals(Material.VINE);
    }

    /**
     * Excludes states in which vertical motion is legitimately altered or not applied: climbing,
     * riding, burning, flying, being in liquid, being dead, or being in creative mode.
     */
    public boolean canCheck(Player player) {
        return !isOnClimbable(player) && !player.isInsideVehicle() && player.getFireTicks() <= 0 && !player.isFlying() && !isInLiquid(player) && !player.isDead() && !player.getGameMode().equals(GameMode.CREATIVE);
    }
}
