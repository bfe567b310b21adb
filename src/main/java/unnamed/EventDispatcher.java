package unnamed;

/**
 * Delivers events to the registered event handlers; {@link EventBus} is the app's instance.
 */
public interface EventDispatcher {

    void dispatch(Event event);
}
