package unnamed;

import java.util.concurrent.Callable;

public abstract class CleanTask implements Callable<Void> {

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

    public abstract void execute();
}
