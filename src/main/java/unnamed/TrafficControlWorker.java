package unnamed;

/**
 * Records a use of the network switches screen for the usage report.
 */
public final class TrafficControlWorker extends BackgroundTask {
    public TrafficControlWorker(BackgroundTaskManager manager) {
        super(manager);
    }
}
