package unnamed;

import java.io.File;

/**
 * cancelled is volatile so another thread can stop a running scan.
 */
public abstract class ScanCallback {

    public volatile boolean cancelled;

    public void onFileFound(File apkFile) {
    }

    public void onScanFinished() {
    }

    /** The com.soldabex.safe app's report of an app (VirusScanner.scan): its answer or its fault. */
    public void onSuccess(Object result) {
    }

    public void onFailure(Throwable t) {
    }

    /** The older cache scan's pause and each app's cache that it found. */
    public void onPaused() {
    }

    public void onCacheFound(RunningAppInfo item) {
    }
}
