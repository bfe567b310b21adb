package unnamed;

import android.content.Context;

import com.soldabex.safe.theme.skin.ResourceSkinProxy;
import com.soldabex.safe.theme.skin.SkinProxy;

/** The com.soldabex.safe app's skin: its own resources; screens register to hear of a change. */
public final class SkinManager {
    public static void register(ActivityCallback callback) {
        ActivityCallbackRegistry.getInstance().register(callback);
    }

    public static ResourceSkinProxy get(Context context) {
        return new ResourceSkinProxy(context);
    }

    public static SkinProxy getProxy(Context context) {
        return new ResourceSkinProxy(context);
    }
}
