package unnamed;

/** An event that a push message brings; its payload is its argument. */
public class PushEvent extends EventMessage {
    public final EventPayload payload;

    public PushEvent(EventPayload payload) {
        super("push_message", payload);
        this.payload = payload;
    }
}
