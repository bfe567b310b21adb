package unnamed;

/**
 * Holds the app's single {@link ReceiverManager}.
 */
public final class ReceiverManagerHolder {
    private static final ReceiverManager INSTANCE = new ReceiverManager();

    private ReceiverManagerHolder() {
    }

    public static ReceiverManager getInstance() {
        return INSTANCE;
    }
}
