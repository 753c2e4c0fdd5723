/*
 * Estimates how fast a client sends movement by averaging the gaps between movement events over
 * the last 50 recorded gaps. Speed is 50 divided by that average, so an average gap below about
 * 47.6 raises violations. Debug output follows once violations pass 30.
 */
package ObdaNix;

import java.util.Collection;

public class TimerCheck extends Check {

    private final RollingList<Long> recentDeltas = new RollingList<>(50);
    private long lastTime;

    public TimerCheck(PlayerData playerData) {
        super(playerData, CheckCategory2.World, "Timer (A)", "Timer-A", ReleaseStage.DEVELOPMENT);

        this.setViolationLevel(getBanVL());
    }

    @Override
    public void onEvent(AntiCheatEvent event) {
        if (event instanceof MovementEvent) {
            final MovementEvent movementEvent = (MovementEvent) event;

            // Events missing either location are skipped without updating lastTime.
            if (movementEvent.getFromLocation() == null || movementEvent.getToLocation() == null) {
                return;
            }

            final long currentTime = getCurrentTime();
            final long delta = currentTime - this.lastTime;

            // Gaps of 1 or less are not recorded, but lastTime still moves on.
            if (delta > 1L) {
                this.recentDeltas.add(delta);
            }

            // Nothing is scored until 50 gaps have been collected.
            if (this.recentDeltas.isFull()) {
                final double average = this.calculateAverage(this.recentDeltas);
                // Example: an average gap of 45 gives 50 / 45 ≈ 1.11, a violation; an average of
                // 50 gives exactly 1.0 and decays.
                final double speed = 50D / average;

                if (speed >= 1.05D) {
                    violations++;
                    if (violations > 30.0) {
                        // Past 30, violations are capped at 50 before reporting.
                        violations = Math.min(this.violations, 50);
                        sendDebug(String.format("Speed: %.4f Delta: %d, Buffer: %.2f", speed, delta, this.violations));
                    }
                } else {
                    // Below the threshold, violations fall by one but never below zero.
                    violations = Math.max(0.0, this.violations - 1);
                }
            }

            this.lastTime = currentTime;
        }

        if (event instanceof PlayerEvent) {
            // Each PlayerEvent pushes a gap of 135 into the list, which raises the average and
            // lowers the computed speed.
            this.recentDeltas.add(50L + 85L);
        }
    }

    public double calculateAverage(Collection<? extends Number> list) {
        // Returns 0.0 for an empty collection.
        return list.stream().mapToDouble(Number::doubleValue).average().orElse(0.0);
    }
}
