package unnamed;

/**
 * Progress of ending processes: the memory freed by each one, then the end.
 */
public interface ClearCallback {
    void onCleared(long size);

    void onFinished();
}
