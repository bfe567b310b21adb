package unnamed;

import android.content.Context;

/**
 * Looks layout names up among the application's resources. It returns 0 for an unknown name.
 */
public class DefaultLayoutLoader implements LayoutLoader {
    public static DefaultLayoutLoader instance;
    private final Context context;

    public DefaultLayoutLoader(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId(String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }
}
