// Stand-in for the Bukkit API: repeating tasks run by server ticks, 20 a second.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    /** A delay of 0 runs the task on the next tick. */
    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable run, long delay, long period) {
        tasks.add(new Task(plugin, run, currentTick + delay, period));
        return tasks.size();
    }

    public void cancelTasks(JavaPlugin plugin) {
        tasks.removeIf(task -> task.plugin == plugin);
    }

    public long getCurrentTick() {
        return currentTick;
    }

    /** Advances one tick; a task cancelled by another task in the same tick does not run. */
    public void tick() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.next <= currentTick && tasks.contains(task)) {
                task.next = currentTick + task.period;
                task.run.run();
            }
        }
    }

    private static class Task {
        final JavaPlugin plugin;
        final Runnable run;
        long next;
        final long period;

        Task(JavaPlugin plugin, Runnable run, long next, long period) {
            this.plugin = plugin;
            this.run = run;
            this.next = next;
            this.period = period;
        }
    }
}
