/*
 * Flags movement where one rotation axis barely changes while the other turns by a moderate step.
 * Each movement event is scored, and debug output appears only after more than twenty net
 * suspicious updates.
 */
package ObdaNix;

import java.util.function.Predicate;

public class AimCheck extends Check {

    private final Predicate<Float> inRange = (value) -> value > 3.0F && value < 35.0F;
    public int buffer;

    public AimCheck(PlayerData playerData) {
        super(playerData, CheckCategory2.Combat, "Aim (A)", "Aim-A", ReleaseStage.DEVELOPMENT);

        this.setViolationLevel(getBanVL());
    }

    @Override
    public void onEvent(AntiCheatEvent event) {
        if (event instanceof MovementEvent) {
            final MovementEvent movementEvent = (MovementEvent) event;

            final float deltaPitch = Math.abs(movementEvent.getDeltaPitch());
            final float deltaYaw = Math.abs(movementEvent.getDeltaYaw() % 360);
            final float pitch = Math.abs(movementEvent.getToLocation().getPitch());
            // Example: deltaPitch 0.005 with deltaYaw 10 sets pitchLock, but deltaYaw 40 falls
            // outside the 3 to 35 range and does not.
            final boolean pitchLock = deltaPitch < 0.009 && this.inRange.test(deltaYaw);
            final boolean yawLock = deltaYaw < 0.009 && this.inRange.test(deltaPitch);

            // Absolute pitch must stay under 89, which excludes looking almost straight up or
            // down.
            final boolean suspicious = (pitchLock || yawLock) && pitch < 89.0f;

            if (suspicious) {
                if (++this.buffer > 20) {
                    sendDebug("deltaYaw: " + deltaYaw + " deltaPitch: " + deltaPitch);
                }
            } else {
                // A calm update lowers the buffer by one but never below zero.
                this.buffer -= this.buffer > 0 ? 1 : 0;
            }
        }
    }
}
