package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Device and SIM identifiers from TelephonyManager. Since API 29 ordinary apps may not read them,
 * so a value that cannot be read gives "" (never null).
 */
public final class TelephonyInfo {

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** IMEI/MEID, or "". */
    public static String getDeviceId(Context context) {
        try {
            String id = telephony(context).getDeviceId();
            return id != null ? id : "";
        } catch (SecurityException e) {
            return "";
        }
    }

    /** IMSI, or "". */
    public static String getSubscriberId(Context context) {
        try {
            String id = telephony(context).getSubscriberId();
            return id != null ? id : "";
        } catch (SecurityException e) {
            return "";
        }
    }

    /** SIM serial number (ICCID), or "". */
    public static String getSimSerial(Context context) {
        try {
            String serial = telephony(context).getSimSerialNumber();
            return serial != null ? serial : "";
        } catch (SecurityException e) {
            return "";
        }
    }

    /** Whether a usable SIM card is in the phone. */
    public static boolean hasSimCard(Context context) {
        return telephony(context).getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
