package unnamed;

import java.io.File;

/**
 * cancelled is volatile so another thread can stop a running scan.
 */
public abstract class ScanCallback {

    public volatile boolean cancelled;

    public abstract void onFileFound(File apkFile);

    public abstract void onScanFinished();

    /** The older cache scan's pause and each app's cache that it found. */
    public void onPaused() {
    }

    public void onCacheFound(RunningAppInfo item) {
    }
}
