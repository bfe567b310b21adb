package unnamed;

/**
 * Records a use of the usage list screen for the usage report.
 */
public final class TrafficUseWorker extends BackgroundTask {
    public TrafficUseWorker(BackgroundTaskManager manager) {
        super(manager);
    }
}
