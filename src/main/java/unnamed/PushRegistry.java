package unnamed;

/** Hands a fetched push message's event to the app's handlers of its action and type. */
public final class PushRegistry {
    public static final PushRegistry instance = new PushRegistry();

    public void register(String action, String type, PushDataHolder holder) {
        EventDispatcher.INSTANCE.dispatch(action, type, holder);
    }
}
