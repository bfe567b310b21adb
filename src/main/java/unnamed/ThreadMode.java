package unnamed;

/**
 * The thread an {@link Event} is delivered on by the {@link EventBus}.
 */
public enum ThreadMode {
    /** Handlers run on the main (UI) thread. */
    MainThread,
    /** Handlers run on the bus's background thread. */
    Async
}
