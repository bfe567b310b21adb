package unnamed;

import java.util.List;

/**
 * Listener of a ProcessScanner scan. Both calls come on the main thread.
 */
public interface BallRunnable {
    void onProcessFound(ProcessItem item);

    void onScanFinished(List<ProcessItem> items);
}
