package unnamed;

/**
 * Progress of a DownloadTask, called on the main thread.
 */
public interface DownloadListener {
    void onStart();

    /**
     * progress is the percentage done, 0 to 100.
     */
    void onProgress(int progress);

    void onComplete(String path);

    void onFailed();
}
