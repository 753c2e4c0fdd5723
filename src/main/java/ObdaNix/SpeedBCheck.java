/*
 * Compares the horizontal distance of each movement event with a limit built from the ground
 * state, walk speed, ice underfoot and Speed potion level. Players alive under 30 ticks, allowed
 * to fly, with velocity in the last 10 ticks or not reported as timed out are skipped; an
 * exception in those guards is swallowed and checking goes on. Over-limit moves raise the score by
 * one and print debug once it passes 2, while moves within the limit shrink it by 5 percent.
 */
package ObdaNix;

import org.bukkit.Material;
import org.bukkit.potion.PotionEffectType;

public class SpeedBCheck
        extends Check {
    private boolean wasOnGround;
    private boolean onGround;

    public SpeedBCheck(PlayerData playerData) {
        super(playerData, CheckCategory2.Movement, "Speed (B)", "Speed-B", ReleaseStage.DEVELOPMENT);
        this.setActive(this.isEnabled());
    }

    @Override
    public void onEvent(AntiCheatEvent event) {
        if (!(event instanceof MovementEvent)) return;
        MovementEvent movementEvent = (MovementEvent) event;
        if (movementEvent.getToLocation() == null || movementEvent.getFromLocation() == null) return;
        if (movementEvent.getPlayerData().aliveTicks < 30L) {
            return;
        }
        try {
            if (!movementEvent.getPlayerData().isTimedOut()) {
                return;
            }
            if (movementEvent.getPlayer().getAllowFlight()) {
                return;
            }
            if (movementEvent.getPlayerData().ticksSinceVelocity < 10) return;
        } catch (Exception exception) {
        }
        // Ground state comes from the server-side player, not from the packet flag the event
        // carries.
        this.onGround = movementEvent.getPlayer().isOnGround();
        double limit = 0.7;
        boolean lastOnGround = this.wasOnGround;
        // Stored before the limit is chosen so the next event compares against this one.
        this.wasOnGround = this.onGround;
        // the ground state alone decides the base limit
        if (lastOnGround && this.onGround) {
            limit = 0.4;
        } else {
            limit = 0.623;
        }
        // Walk speed above 0.2 adds nothing; at 0.2 the on-ground limit becomes 0.6 and the
        // airborne one 0.823.
        limit += (movementEvent.getPlayer().getWalkSpeed() > 0.2 ? 0.0 : movementEvent.getPlayer().getWalkSpeed());
        // Ice or packed ice just below the feet replaces the whole limit with 1.2, dropping the
        // walk-speed addition.
        if (movementEvent.getPlayer().getLocation().clone().add(0.0, -0.999, 0.0).getBlock().getType() == Material.ICE || movementEvent.getPlayer().getLocation().clone().add(0.0, -0.999, 0.0).getBlock().getType() == Material.PACKED_ICE) {
            limit = 1.2;
        }
        if (movementEvent.getPlayer().hasPotionEffect(PotionEffectType.SPEED)) {
            // For example an on-ground limit of 0.6 with a reported level of 1 becomes 1.2.
            limit *= movementEvent.getPlayerData().getEffectLevel("SPEED") + 1;
        }
        double deltaX = movementEvent.getToLocation().getX() - movementEvent.getFromLocation().getX();
        double deltaZ = movementEvent.getToLocation().getZ() - movementEvent.getFromLocation().getZ();
        // For example deltaX 0.3 and deltaZ 0.4 give 0.5.
        double deltaXZ = Math.hypot(deltaX, deltaZ);
        if (deltaXZ > limit) {
            // From zero, three over-limit moves in a row reach 3, and the third is the first to
            // print debug; the return skips the decay.
            if ((this.violations += 1.0) > 2.0) {
                this.sendDebug("deltaXZ: " + deltaXZ + " wasOnGround: " + lastOnGround + " isOnGround: " + this.onGround + " limit: " + limit);
            }
            return;
        }
        // Decay only follows moves within the limit, e.g. a score of 3 falls to 2.85.
        this.violations *= 0.95;
    }
}
