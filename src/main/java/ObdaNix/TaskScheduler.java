/*
 * Routes plugin tasks through the Bukkit scheduler, always with PluginState.plugin as the owning
 * plugin. The sync variants run on the main server thread, and the async variants run off it.
 * Delays and repeat periods are in server ticks, and each method returns the BukkitTask so the
 * caller can cancel it.
 */
package ObdaNix;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitTask;

public final class TaskScheduler {
    public static BukkitTask runLaterAsync(Runnable task, long delay) {
        return Bukkit.getScheduler().runTaskLaterAsynchronously(PluginState.plugin, task, delay);

    }

    /**
     * The later argument is the period in ticks between repeated runs, and delay is the wait in
     * ticks before the first run.
     */
    public static BukkitTask runTimerAsync(Runnable task, long delay, long later) {
        return Bukkit.getScheduler().runTaskTimerAsynchronously(PluginState.plugin, task, delay, later);
    }

    public static BukkitTask runSync(Runnable task) {
        return Bukkit.getScheduler().runTask(PluginState.plugin, task);
    }

    public static BukkitTask runLater(Runnable task, long delay) {
        return Bukkit.getScheduler().runTaskLater(PluginState.plugin, task, delay);
    }

    public static BukkitTask runTimer(Runnable task, long delay, long later) {
        return Bukkit.getScheduler().runTaskTimer(PluginState.plugin, task, delay, later);

    }

    public static BukkitTask runAsync(Runnable task) {
        return Bukkit.getScheduler().runTaskAsynchronously(PluginState.plugin, task);
    }


    /**
     * The private constructor keeps this a static-only holder.
     */
    private TaskScheduler() {

    }
}
