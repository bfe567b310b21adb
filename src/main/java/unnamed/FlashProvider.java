package unnamed;

import android.content.Context;

/**
 * Gives the older notification its torch switch.
 */
public final class FlashProvider {
    public static FlashController getController(Context context) {
        return new FlashController(LegacyTorch.getInstance(context));
    }
}
