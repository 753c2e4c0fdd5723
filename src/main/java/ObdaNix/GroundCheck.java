/*
 * Tracks the player's on-ground flag across consecutive movement events and raises violations
 * whenever it flips. It then probes under the new position to report landings that have nothing
 * beneath them. lastOnGround and violations carry over between events, and lastOnGround starts
 * true.
 */
package ObdaNix;

import org.bukkit.Location;
import org.bukkit.Material;

public class GroundCheck extends Check {

    private boolean lastOnGround = true;
    private static double modulus = 1/64D;

    public GroundCheck(PlayerData playerData) {
        super(playerData, CheckCategory2.World, "Ground (A)", "Ground-A", ReleaseStage.DEVELOPMENT);

        this.setViolationLevel(getBanVL());
    }

    /**
     * Samples a 3 by 3 grid of points 0.3 apart around the location. It returns true on the first
     * sampled block that is not air, so any non-air type counts.
     */
    public boolean isNearSolidBlock(Location location) {
        double offsetXZ = 0.3;
        for (double offsetX = -offsetXZ; offsetX <= offsetXZ; offsetX += offsetXZ) {
            for (double offsetZ = -offsetXZ; offsetZ <= offsetXZ; offsetZ += offsetXZ) {
                // Probe the block just below the location.
                final Location testedLocation = location.clone().add(offsetX, -0.5001,
                        offsetZ);
                if (testedLocation.getBlock().getType() != Material.AIR) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void onEvent(AntiCheatEvent event) {
        if (event instanceof MovementEvent) {
            final MovementEvent movementEvent = (MovementEvent) event;
            final PlayerData playerData = movementEvent.getPlayerData();
            final boolean onGround = event.getPlayer().isOnGround();
            final boolean yOnGrid = movementEvent.getToLocation().getY() % modulus < 0.0001;

            // A flip in either direction raises violations, while a steady state lowers them by
            // one, down to zero.
            if (onGround != lastOnGround) {
                violations++;
                // Reporting needs more than one accumulated violation, so a single flip after a
                // calm period never reports.
                if (violations > 1) {
                    final boolean nearBlock = isNearSolidBlock(movementEvent.getToLocation().toLocation());
                    // Only a landing reports, meaning air before and ground now, and only when
                    // none of the nine sample blocks is non-air and the player has been alive more
                    // than 30 ticks.
                    if (!nearBlock && !lastOnGround) {
                        if (playerData.aliveTicks > 30) {
                            sendDebug("Spoof ground");
                        }
                    }
                }
            } else if (violations > 0) {
                violations -= 1;
            }

            // Storing the flag last lets the next event compare against this one.
            lastOnGround = onGround;
        }
    }
}
