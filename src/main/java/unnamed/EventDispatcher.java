package unnamed;

/**
 * Delivers events to the registered event handlers; {@link EventBus} is the app's instance.
 */
public interface EventDispatcher {
    EventDispatcher INSTANCE = EventBus.getInstance();

    static EventBus getInstance() {
        return EventBus.getInstance();
    }

    /** Hands an event that came from outside (action: its source) to the handlers of its type. */
    void dispatch(String action, String type, Event event);

    void dispatch(Event event);
}
