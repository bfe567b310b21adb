package unnamed;

/**
 * Receives the events posted on the {@link EventBus} under the name getName returns. Handlers of
 * one name are called in order of priority, highest first.
 */
public abstract class EventHandler {

    public abstract String getName();

    public int getPriority() {
        return 0;
    }

    public abstract void handleEvent(Event event);
}
