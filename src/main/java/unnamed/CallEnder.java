package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;

public final class CallEnder {
    // Hangs up the current call through the hidden ITelephony interface
    public static boolean endCall(Context context) {
        boolean result = true;
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                try {
                    Method m = TelephonyManager.class.getDeclaredMethod("getITelephony");
                    m.setAccessible(true);
                    ITelephony telephonyService = (ITelephony) m.invoke(tm);
                    // Result of the telephony service's endCall, or false when the service is
                    // null.
                    return telephonyService != null ? telephonyService.endCall() : false;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
        return result;
    }

}
