package unnamed;

import android.content.Context;

/**
 * The older junk clear's one cache manager, which it creates before it looks at the package files.
 */
public final class CacheManager {
    public static CacheManager instance;
    private final Context context;

    public CacheManager(Context context) {
        this.context = context.getApplicationContext();
    }
}
