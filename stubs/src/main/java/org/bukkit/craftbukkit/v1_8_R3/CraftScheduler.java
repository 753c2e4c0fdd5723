// Stand-in for CraftBukkit's scheduler, driven by ticks: nothing runs until the host advances a tick.
// A task runs at the earliest on the tick after it was scheduled (delay 0 means the next tick); tasks
// due on one tick run in scheduling order. Asynchronous tasks simply run on the tick thread at their tick.
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class CraftScheduler implements BukkitScheduler {
    private final class Task implements BukkitTask {
        final int id;
        final Plugin plugin;
        final Runnable body;
        final long period; // 0: runs once
        long due;
        volatile boolean cancelled;

        Task(int id, Plugin plugin, Runnable body, long due, long period) {
            this.id = id;
            this.plugin = plugin;
            this.body = body;
            this.due = due;
            this.period = period;
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    private final List<Task> tasks = new ArrayList<>();
    private int nextId = 1;
    private long currentTick;

    // Timers with a period below 1 repeat every tick.
    private synchronized Task schedule(Plugin plugin, Runnable body, long delay, long period) {
        // The plugin is not checked; Bukkit throws for a disabled plugin.
        Task task = new Task(nextId++, plugin, body, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    /** Runs one server tick. */
    public void tick() {
        List<Task> due = new ArrayList<>();
        long now;
        synchronized (this) {
            now = ++currentTick;
            tasks.removeIf(t -> t.cancelled);
            for (Task t : tasks) {
                if (t.due <= now) {
                    due.add(t);
                }
            }
        }
        for (Task t : due) {
            if (t.cancelled) {
                continue;
            }
            try {
                t.body.run();
            } catch (RuntimeException e) {
                Logger logger = t.plugin != null ? t.plugin.getLogger() : Logger.getLogger("Minecraft");
                logger.log(Level.WARNING, "Task #" + t.id + " generated an exception", e);
            }
            synchronized (this) {
                if (t.period == 0) {
                    tasks.remove(t);
                } else {
                    t.due = now + t.period;
                }
            }
        }
    }

    /** Cancels every task of the plugin. */
    public synchronized void cancelTasks(Plugin plugin) {
        tasks.removeIf(t -> {
            if (t.plugin == plugin) {
                t.cancelled = true;
            }
            return t.cancelled;
        });
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, 0).id;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0, 0);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, 0);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // Bukkit treats a period of -1 as run once; here every period below 1 repeats each tick.
        return schedule(plugin, task, delay, Math.max(1, period));
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return runTask(plugin, task);
    }

    @Override
    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
        return runTaskLater(plugin, task, delay);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return runTaskTimer(plugin, task, delay, period);
    }
}
