package unnamed;

/**
 * Hears the older scan of the running apps: each app found, a pause, the end.
 */
public interface RunningAppCallback {
    void onPaused();

    void onAppFound(RunningAppInfo item);

    void onScanFinished();
}
