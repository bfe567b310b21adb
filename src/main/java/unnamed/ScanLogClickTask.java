package unnamed;

/**
 * Records one use of the virus scan screen's ScanLog button for the usage report.
 */
public class ScanLogClickTask extends BackgroundTask {
    public ScanLogClickTask(BackgroundTaskManager manager) {
        super(manager);
    }
}
