// Stand-in for the server API: only what PlayerMood calls, not the real server's code.
package org.bukkit.scheduler;

import java.util.function.Consumer;

/** A scheduled task: its body, the tick it runs next, and its period (0 runs it once). */
public class BukkitTask {
    final Consumer<BukkitTask> body;
    long nextTick;
    final long period;
    private boolean cancelled;

    BukkitTask(Consumer<BukkitTask> body, long nextTick, long period) {
        this.body = body;
        this.nextTick = nextTick;
        this.period = period;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
