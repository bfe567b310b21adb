package unnamed;

import java.util.List;

/**
 * Listener of a ProcessScanner scan. Both calls come on the main thread.
 */
public interface BallRunnable {
    void onProcessFound(ProcessItem item);

    void onScanFinished(List<ProcessItem> items);

    /** Before the older junk clear's scan starts; the memory scan has no such step. */
    default void onStart() {
    }
}
