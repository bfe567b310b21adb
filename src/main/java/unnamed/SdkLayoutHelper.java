/*
 * Wraps a Context and reads one boolean resource from it, choosing which resource by the app's
 * target SDK.
 */
package unnamed;

import android.content.Context;

public final class SdkLayoutHelper {
    private SdkLayoutHelper(Context context) {
        this.context = context;
    }

    public static SdkLayoutHelper of(Context context) {
        return new SdkLayoutHelper(context);
    }

    public final boolean isWideLayout() {
        // Apps targeting SDK 16 or above read ResourceIds.iconId and older targets read
        // ResourceIds.titleId, e.g. a target of 15 reads titleId.
        return (context.getApplicationInfo().targetSdkVersion >= 16) ?
                context.getResources().getBoolean(ResourceIds.iconId)
                :
                context.getResources().getBoolean(ResourceIds.titleId);
    }

    public Context context;
}
