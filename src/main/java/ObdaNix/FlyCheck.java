/*
 * Looks for a player who has been airborne for more than 10 ticks and whose upward speed starts
 * growing again after it had stopped growing. Each handled movement event updates the stored
 * vertical delta and acceleration, so the test compares three consecutive handled positions. A
 * suspicious move adds 10 to violations, up to a cap, and any other airborne move drains 0.75. A
 * flag needs more than 20 violations.
 */
package ObdaNix;

public class FlyCheck extends Check
{
    public double lastAccel;
    public double lastDeltaY;

    @Override
    public void onEvent(final AntiCheatEvent event) {
        if (event instanceof MovementEvent) {
            final MovementEvent mme = (MovementEvent)event;
            if (mme.getFromLocation() != null) {
                if (mme.getToLocation() == null) {
                    return;
                }
                if (mme.getPlayerData().aliveTicks < 30L) {
                    return;
                }
                final double deltaY = mme.getDeltaY();
                final double lastDelta = this.lastDeltaY;
                // This is updated before the air-tick test, so the stored delta follows every
                // handled move, including moves on the ground.
                this.lastDeltaY = deltaY;
                final double accel = mme.getDeltaY() - lastDelta;
                final double airTicks = mme.getPlayerData().airTicks;
                // rising again in the air after the vertical speed had stopped increasing
                final boolean unusual = !mme.getPlayer().isInsideVehicle() && !mme.getPlayer().getAllowFlight() && !Check.isExempt(mme.getPlayer()) && !mme.getPlayerData().lastOnGround && this.lastAccel <= 0.0 && accel > 0.0 && deltaY > 0.0;
                if (airTicks > 10.0) {
                    if (unusual) {
                        // The 10 is added only while violations is under 50, so the count tops out
                        // at 50. Starting from 0, three suspicious moves in a row reach 30 and
                        // flag.
                        this.violations += ((this.violations < 50.0) ? 10.0 : 0.0);
                        if (this.violations > 20.0 && mme.getPlayerData().aliveTicks > 30L) {
                            this.flag("airTicks: " + airTicks + " accel: " + accel);
                        }
                    }
                    else {
                        // The drain is slow: one suspicious move of 10 takes 14 clean moves with
                        // more than 10 air ticks to clear.
                        this.violations = Math.max(this.violations - 0.75, 0.0);
                    }
                }
                this.lastAccel = accel;
            }
        }
    }

    public FlyCheck(final PlayerData playerData) {
        super(playerData, CheckCategory2.Movement, "Fly (B)", "Fly-B", ReleaseStage.DEVELOPMENT);
        this.setActive(this.isEnabled());
    }
}
