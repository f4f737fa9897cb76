// Stand-in for the server API: only what PlayerMood calls, not the real server's code.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.plugin.java.JavaPlugin;

/** Runs tasks only as the server's ticks advance, so time here is counted in ticks. */
public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;

    public BukkitTask runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        return schedule(t -> task.run(), delay, 0);
    }

    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        return schedule(t -> task.run(), delay, period);
    }

    /** The form whose body gets its own task, so that it can cancel itself. */
    public void runTaskTimer(JavaPlugin plugin, Consumer<BukkitTask> task, long delay, long period) {
        schedule(task, delay, period);
    }

    private BukkitTask schedule(Consumer<BukkitTask> body, long delay, long period) {
        BukkitTask task = new BukkitTask(body, currentTick + Math.max(delay, 1), period);
        tasks.add(task);
        return task;
    }

    /** Runs that many ticks, and in each the tasks due then, in the order they were scheduled. */
    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            currentTick++;
            for (BukkitTask task : new ArrayList<>(tasks)) {
                if (!task.isCancelled() && task.nextTick == currentTick) {
                    task.body.accept(task);
                    task.nextTick += task.period;
                }
                if (task.isCancelled() || task.nextTick <= currentTick) tasks.remove(task);
            }
        }
    }
}
