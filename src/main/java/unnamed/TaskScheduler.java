package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** Runs tasks by key, after a delay and then every period (seconds), on a background thread. */
public final class TaskScheduler {
    public static final TaskScheduler INSTANCE = new TaskScheduler();
    public static final TaskScheduler instance = INSTANCE;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private final Map<String, ScheduledFuture<?>> tasks = new HashMap<String, ScheduledFuture<?>>();

    public synchronized void schedule(String key, long delay, long period, Runnable task) {
        cancel(key);
        tasks.put(key, executor.scheduleAtFixedRate(task, delay, period, TimeUnit.SECONDS));
    }

    public synchronized void cancel(String key) {
        ScheduledFuture<?> task = tasks.remove(key);
        if (task != null) {
            task.cancel(false);
        }
    }
}
