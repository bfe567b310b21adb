package unnamed;

/**
 * Records one use of the virus scan screen's FullScan button for the usage report.
 */
public class FullScanClickTask extends BackgroundTask {
    public FullScanClickTask(BackgroundTaskManager manager) {
        super(manager);
    }
}
