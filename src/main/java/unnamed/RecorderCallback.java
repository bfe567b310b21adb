package unnamed;

/**
 * Told by a Recorder when a recording has been stopped or has failed.
 */
public interface RecorderCallback {
    void onStopped();

    void onError();
}
