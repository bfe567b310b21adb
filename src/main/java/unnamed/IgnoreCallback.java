package unnamed;

/**
 * Hears the apps of the memory boost's ignore list screens as they load, from a worker thread.
 */
public interface IgnoreCallback {
    void onLoadComplete();

    void onItemLoaded(ProcessItem item);
}
