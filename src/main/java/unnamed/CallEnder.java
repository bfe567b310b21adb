package unnamed;

import android.content.Context;
import android.telecom.TelecomManager;

public final class CallEnder {
    // Hangs up the current call through TelecomManager
    public static boolean endCall(Context context) {
        boolean result = true;
            try {
                try {
                    // ITelephony has had no endCall since API 29; TelecomManager.endCall (API 28+,
                    // permission ANSWER_PHONE_CALLS) hangs up instead.
                    TelecomManager telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                    return telecom.endCall();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    result = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    result = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
        return result;
    }

}
