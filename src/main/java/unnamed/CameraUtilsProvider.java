package unnamed;

import android.content.Context;

/** Gives the older flash-on-ring service its torch. */
public final class CameraUtilsProvider {
    public static CameraUtils create(Context context) {
        return new CameraUtils(LegacyTorch.getInstance(context));
    }
}
