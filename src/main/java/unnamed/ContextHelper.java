package unnamed;

import android.app.Application;

/** Holds the com.soldabex.safe Application from its first moment. */
public final class ContextHelper {
    public static Application application;

    public static void attach(Application app) {
        application = app;
        AppContext.appState.context = app;
    }
}
