package unnamed;

/**
 * Hands the "event_state" events (a key, and whether its mark shows) to a listener, e.g. that
 * the message center holds unread messages.
 */
public class EventObserver extends EventHandler {
    private final OnEventStateListener listener;

    public EventObserver(OnEventStateListener listener) {
        this.listener = listener;
    }

    @Override
    public String getName() {
        return "event_state";
    }

    @Override
    public void handleEvent(Event event) {
        listener.onStateChanged((String) event.data[0], (Boolean) event.data[1]);
    }
}
