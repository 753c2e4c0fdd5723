/*
 * Estimates ticks per second by counting scheduler runs within each wall-clock second and blending
 * each finished count into one static value shared by all instances. start() needs
 * PluginState.plugin to be set first. While the stored value is 0, a finished count replaces it;
 * later counts are averaged with it, so 20 followed by 18 gives 19.
 */
package ObdaNix;

import org.bukkit.Bukkit;

public class TpsTracker
{
    private static double tps;
    
    public void start() {
        Bukkit.getServer().getScheduler().runTaskTimer(PluginState.plugin, new Runnable() {
            public long currentSecond;
            public int tickCount;
            public long lastSecond;
            
            @Override
            public void run() {
                this.currentSecond = System.currentTimeMillis() / 1000L;
                if (this.currentSecond == this.lastSecond) {
                    ++this.tickCount;
                }
                else {
                    // a new second began: average the ticks counted in the last one into the stored value
                    this.lastSecond = this.currentSecond;
                    setTps((getTpsValue() == 0.0) ? this.tickCount : ((getTpsValue() + this.tickCount) / 2.0));
                    // The count starts at 1 because this run is the first tick of the new second.
                    this.tickCount = 1;
                }
            }
        }, 0L, 1L);
    }
    
    public static double getTps() {
        return TpsTracker.tps;
    }
    
    public static double setTps(final double tps) {
        return TpsTracker.tps = tps;
    }
    
    public static double getTpsValue() {
        return TpsTracker.tps;
    }
}
