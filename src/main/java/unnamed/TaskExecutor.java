package unnamed;

import android.content.Context;

import com.torrovik.mobileguard.optimize.module.imple.RuningAppImple;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The older junk clear's worker: its scan and its clean run one after the other on one thread, and
 * the scan adds up what it finds in result. The desk float window's clean runs on it too.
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

    /**
     * The desk float window's clean: ends the processes of the list on the worker thread (stopMode
     * 0 by root, else as background processes), telling the callback as it goes.
     */
    public void startClear(final Context context, final ClearCallback callback, final List<ProcessItem> items,
                           final int stopMode) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                new RuningAppImple(context).killProcesses(context, items, callback, stopMode);
            }
        });
    }

    /** Runs the task on the worker's thread, after those before it. */
    public void submit(Runnable task) {
        executor.submit(task);
    }
}
