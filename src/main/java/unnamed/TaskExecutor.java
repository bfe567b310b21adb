package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The older junk clear's worker: its scan and its clean run one after the other on one thread, and
 * the scan adds up what it finds in result.
 */
public final class TaskExecutor {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static TaskExecutor instance;
    public ScanResult result = new ScanResult();

    public static synchronized TaskExecutor get() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    /** Same as get(). */
    public static TaskExecutor getInstance() {
        return get();
    }

    /** Runs the task on the worker's thread, after those before it. */
    public void submit(Runnable task) {
        executor.submit(task);
    }
}
