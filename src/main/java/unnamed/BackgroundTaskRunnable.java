package unnamed;

/**
 * Records one use of the call marking screen for the usage report.
 */
public class BackgroundTaskRunnable extends BackgroundTask {
    public BackgroundTaskRunnable(BackgroundTaskManager manager) {
        super(manager);
    }
}
