package unnamed;

import android.content.Context;

/**
 * Holds the application context for the SDK-side helpers. init is called once from
 * TAApplication.onCreate.
 */
public final class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();
    public Context context;

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }
}
