package unnamed;

import android.content.Context;

/** Gives the older flashlight screen its torch. */
public final class TorchControllerFactory {
    public static TorchController getController(Context context) {
        return new TorchController(LegacyTorch.getInstance(context));
    }
}
