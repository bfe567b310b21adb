package unnamed;

/** The com.soldabex.safe app's event bus under another name: see EventBus. */
public final class AppEventBus {
    public static EventBus getDefault() {
        return EventBus.getInstance();
    }
}
