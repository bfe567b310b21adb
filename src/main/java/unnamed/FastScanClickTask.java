package unnamed;

/**
 * Records one use of the virus scan screen's FastScan button for the usage report.
 */
public class FastScanClickTask extends BackgroundTask {
    public FastScanClickTask(BackgroundTaskManager manager) {
        super(manager);
    }
}
