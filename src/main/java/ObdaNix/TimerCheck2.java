/*
 * Development-stage check that times the gap between successive movement events, keeps a rolling
 * window of 50 gaps and, once it is full, compares their average with a 50 ms baseline. Steady
 * slow timing grows a buffer that is halved on any other window, and debug output starts only
 * after the buffer passes 35.
 */
package ObdaNix;

import java.util.Collection;

public class TimerCheck2 extends Check {
    private final RollingList<Long> samples = new RollingList<>(50);

    private long lastTime;
    public int buffer;

    public TimerCheck2(PlayerData data) {
        super(data, CheckCategory2.World, "Timer (B)", "Timer-B", ReleaseStage.DEVELOPMENT);
        standardDeviation(samples);
    }

    public double standardDeviation(Collection<? extends Number> values) {
        double squaredDiffs = variance(values);
        return Math.sqrt(squaredDiffs);
    }

    // Sum of squared deviations from the mean (not divided by the count)
    public double variance(Collection<? extends Number> values) {
        int count = 0;
        double sum = 0.0;
        double squaredDiffs = 0.0;
        for (Number value : values) {
            sum += value.doubleValue();
            count++;
        }

        double mean = sum / count;
        for (Number value : values) {
            squaredDiffs += Math.pow(value.doubleValue() - mean, 2);
        }
        return squaredDiffs;
    }

    @Override
    public void onEvent(AntiCheatEvent event) {
        if (event instanceof MovementEvent) {
            MovementEvent movementEvent = (MovementEvent)event;
            if (movementEvent.getFromLocation() == null ||
                movementEvent.getToLocation() == null) return;

            long now = getCurrentTime();
            long delta = now - lastTime;

            samples.add(delta);

            if (samples.isFull()) {
                double average = samples.stream()
                        .mapToDouble(value -> value)
                        .average()
                        .orElse(1D);

                // With 50 ms gaps speed is 1.0; an average of 70 ms gives about 0.71, which is
                // under the 0.75 limit.
                double speed = 50D / average;
                // The sum of squares is not divided by the count, so a deviation below 50 over 50
                // samples means a root-mean-square spread under about 7 ms.
                double deviation = standardDeviation(samples);

                if (speed <= 0.75 && deviation < 50D) {
                    if ((buffer += 1) > 35) {
                        sendDebug(String.format("Speed: %.2f Deviation: %.2f", speed, deviation));
                    }
                } else {
                    buffer /= 2;
                }
            }

            // Updated on every movement event with both locations, including while the window is
            // still filling.
            lastTime = now;
        }
    }
}
