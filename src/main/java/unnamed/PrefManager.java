package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The com.soldabex.safe app's preferences. */
public final class PrefManager {
    private static PrefManager instance;
    public final SharedPreferences prefs;

    private PrefManager(Context context) {
        prefs = context.getSharedPreferences("safe_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized PrefManager getInstance() {
        if (instance == null) {
            instance = new PrefManager(AppContext.appState.context);
        }
        return instance;
    }
}
