package unnamed;

import android.content.Context;

import com.soldabex.safe.common.utils.Network;

/** Whether the phone is online (Network.isNetworkConnected). */
public final class NetUtil {
    public static boolean isConnected(Context context) {
        return Network.isNetworkConnected(context);
    }
}
