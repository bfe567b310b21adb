package unnamed;

/** When the push messages were last fetched (ms), shared by everything that fetches them. */
public final class PollingGuard {
    public static volatile long lastFetchTime;
}
