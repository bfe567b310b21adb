package unnamed;

/** The event of a push message that the network receiver fetched. */
public class PushDataHolder extends PushEvent {
    public PushDataHolder(PushData data) {
        super(data);
    }
}
