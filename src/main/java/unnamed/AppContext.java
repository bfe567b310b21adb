package unnamed;

/** The com.soldabex.safe app's state, which its Application fills in (under three names). */
public final class AppContext {
    public static final AppState appState = new AppState();
    public static final AppState instance = appState;
    public static final AppState INSTANCE = appState;
}
