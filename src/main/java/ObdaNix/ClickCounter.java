/*
 * Measures how far the gap between calls to record() runs past one 50 ms tick, keeps the largest
 * such lag in maxDelay, and lets it decay once no new peak above 75 ms has been stamped for a
 * second. init() schedules record() every tick. getDelay() reads the current gap and can raise the
 * peak itself. streak counts consecutive calls whose lag is over 75 ms and at or above the stored
 * peak.
 */
package ObdaNix;

import org.bukkit.Bukkit;

public class ClickCounter
{
    public long lastMillis;
    public long lastNanos;
    public long maxDelay;
    public int streak;
    
    public int getDelay() {
        // Measured from the last record() call: a gap of 130 ms gives 130 - 50 = 80 ms, which
        // raises the peak and, being over 75, stamps lastMillis.
        final long delta = (System.nanoTime() - this.lastNanos - 50000000L) / 1000000L;
        if (delta > this.maxDelay) {
            this.maxDelay = delta;
            if (delta > 75L) {
                this.lastMillis = System.currentTimeMillis();
            }
        }
        return (int)this.maxDelay;
    }
    
    public ClickCounter() {
        this.maxDelay = 0L;
        this.lastNanos = 0L;
        this.lastMillis = 0L;
        this.streak = 0;
    }
    
    /**
     * Starts record() on every tick, as TpsTracker.start() does.
     */
    public void init() {
        Bukkit.getServer().getScheduler().runTaskTimer(PluginState.plugin, this::record, 0L, 1L);
    }

    public void record() {
        // milliseconds since the last call, beyond one 50 ms tick
        long delay = (System.nanoTime() - this.lastNanos - 50000000L) / 1000000L;
        if (delay < 0L) {
            delay = 0L;
        }
        // The first call has no earlier timestamp, so it reports no lag.
        if (this.lastNanos == 0L) {
            delay = 0L;
        }
        // This test runs before maxDelay is raised below, so a new peak above 75 ms also extends
        // the streak. Any other call resets the streak to 0.
        if (delay > 75L && delay >= this.maxDelay) {
            this.streak++;
            this.lastMillis = System.currentTimeMillis();
        }
        else {
            this.streak = 0;
        }
        if (delay > this.maxDelay) {
            this.maxDelay = delay;
            if (delay > 75L) {
                this.lastMillis = System.currentTimeMillis();
            }
        }
        else if (System.currentTimeMillis() - this.lastMillis > 1000L) {
            // let the peak decay slowly once it is older than a second
            this.maxDelay = (this.maxDelay * 5L + delay) / 6L;
        }
        // Taken after the work above, so the next gap is measured from the end of this call.
        this.lastNanos = System.nanoTime();
    }
}
