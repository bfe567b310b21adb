package unnamed;

import java.util.concurrent.Callable;

public class CleanTask implements Callable<Void> {

    /** The older junk clear's one clean: its listener and how processes are stopped (0 by root). */
    public static CleanTask instance;
    public CleanListener listener;
    public int mode;

    public CleanTask() {
    }

    volatile boolean cancelled;
    TaskCallback callback;

    public CleanTask(TaskCallback callback) {
        this.callback = callback;
    }

    /**
     * Errors are logged and passed to onFailure unless cancelled. They are then rethrown wrapped
     * so the Future also fails.
     */
    @Override
    public Void call() throws Exception {
        try {
            execute();
            return null;
        } catch (Throwable e) {
            e.printStackTrace();
            if (!cancelled) {
                callback.onFailure(e);
            }
            throw new Exception(e);
        }
    }

    public void cancel() {
        cancelled = true;
    }

    /** The engine's tasks do their work here; the older clean runs in CleanRunnable. */
    public void execute() {
    }
}
