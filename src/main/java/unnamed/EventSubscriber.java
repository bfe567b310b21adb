package unnamed;

/** A handler of the com.soldabex.safe app's events of one type. */
public abstract class EventSubscriber extends EventHandler {
    public abstract String getEventType();

    public abstract void onEvent(EventMessage message);

    @Override
    public String getName() {
        return getEventType();
    }

    @Override
    public void handleEvent(Event event) {
        onEvent((EventMessage) event);
    }
}
