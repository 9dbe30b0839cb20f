// Stand-in for the Paper server API (see README): tasks run as the stand-in's ticks advance. Sync tasks run
// on the tick; async tasks start on their tick on a worker thread, and the tick waits for them to finish
// so that a run of console lines gives the same output each time.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Level;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private final class Task implements BukkitTask {
        private final int id;
        private final Plugin owner;
        private final Runnable body;
        private final boolean sync;
        private final long period;
        private long nextRun;
        private volatile boolean cancelled;

        private Task(int id, Plugin owner, Runnable body, boolean sync, long delay, long period) {
            this.id = id;
            this.owner = owner;
            this.body = body;
            this.sync = sync;
            this.period = period;
            this.nextRun = currentTick + Math.max(0, delay);
        }

        @Override
        public int getTaskId() { return id; }

        @Override
        public Plugin getOwner() { return owner; }

        @Override
        public boolean isSync() { return sync; }

        @Override
        public boolean isCancelled() { return cancelled; }

        @Override
        public void cancel() {
            cancelled = true;
            synchronized (BukkitScheduler.this) {
                tasks.remove(this);
            }
        }

        private void runLogged() {
            try {
                body.run();
            } catch (Throwable e) {
                owner.getLogger().log(Level.WARNING, "Task #" + id + " for " + owner.getName() + " generated an exception", e);
            }
        }
    }

    private final List<Task> tasks = new ArrayList<>();
    private final ExecutorService async = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "Stand-in Scheduler Thread");
        thread.setDaemon(true);
        return thread;
    });
    private int nextId = 1;
    private volatile int currentTick;

    public BukkitTask runTask(Plugin plugin, Runnable task) { return add(plugin, task, true, 0, -1); }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return add(plugin, task, true, delay, -1); }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return add(plugin, task, true, delay, period);
    }

    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) { return add(plugin, task, false, 0, -1); }

    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return add(plugin, task, false, delay, period);
    }

    public synchronized List<BukkitTask> getPendingTasks() { return new ArrayList<>(tasks); }

    public synchronized void cancelTasks(Plugin plugin) {
        new ArrayList<>(tasks).stream().filter(task -> task.owner == plugin).forEach(Task::cancel);
    }

    public int getCurrentTick() { return currentTick; }

    /**
     * Stand-in hook: one server tick; runs the tasks that are due and waits for the async ones.
     *
     * @return nanoseconds the main thread spent on sync tasks
     */
    public long tick() {
        long start = System.nanoTime();
        currentTick++;
        List<Task> due;
        synchronized (this) {
            due = tasks.stream().filter(task -> task.nextRun <= currentTick)
                    .sorted(Comparator.comparingLong((Task task) -> task.nextRun).thenComparingInt(task -> task.id)).toList();
            for (Task task : due) {
                // A period of 0 runs the task once here; Bukkit treats it as 1 and repeats it
                // every tick.
                if (task.period > 0) task.nextRun = currentTick + task.period;
                else tasks.remove(task);
            }
        }
        List<Future<?>> started = new ArrayList<>();
        for (Task task : due) {
            if (task.cancelled) continue;
            if (task.sync) task.runLogged();
            else started.add(async.submit(task::runLogged));
        }
        long spent = System.nanoTime() - start;
        for (Future<?> future : started) {
            try {
                future.get();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return spent;
    }

    /** Stand-in hook: stops the async workers when the server stops. */
    public void shutdown() { async.shutdownNow(); }

    private synchronized BukkitTask add(Plugin plugin, Runnable body, boolean sync, long delay, long period) {
        // Throws IllegalStateException; Bukkit throws IllegalPluginAccessException, which is not
        // an IllegalStateException.
        if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register task while disabled");
        Task task = new Task(nextId++, plugin, body, sync, delay, period);
        tasks.add(task);
        return task;
    }
}
