package unnamed;

/**
 * An event posted on the {@link EventBus}. It reaches every {@link EventHandler} whose name equals
 * mName, with data as its payload.
 */
public class Event {
    public final String mName;
    public Object[] data;
    public ThreadMode threadMode = ThreadMode.MainThread;
    /** Set by a handler that consumed the event: the handlers after it are not called. */
    public boolean aborted;

    public Event(String name, Object... data) {
        this.mName = name;
        this.data = data;
    }
}
