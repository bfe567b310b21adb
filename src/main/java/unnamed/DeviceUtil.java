package unnamed;

import android.content.Context;
import android.os.Build;

/**
 * Device helpers of the older screens.
 */
public final class DeviceUtil {
    /**
     * Time stamp in milliseconds recorded when the anti-theft lock changes.
     */
    public static long getLockTime(Context context) {
        return System.currentTimeMillis();
    }

    public static String getImei(Context context) {
        return TelephonyInfo.getDeviceId(context);
    }

    public static String getImsi(Context context) {
        String imsi = TelephonyInfo.getSubscriberId(context);
        return imsi == null ? "" : imsi;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static int getScreenWidth(Context context) {
        return DisplayUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Pixels of a length in dp on this screen, rounded. */
    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Scaled pixels (sp) of a length in pixels on this screen, rounded. */
    public static int pxToSp(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /** Text size in pixels of the progress bars' labels: 14sp on this screen. */
    public static float getTextSize(Context context) {
        return 14 * context.getResources().getDisplayMetrics().scaledDensity;
    }

    /** Scale of the caller float's picture: the screen's density over the 1.5 it is drawn for. */
    public static float getImageScale(Context context) {
        return context.getResources().getDisplayMetrics().density / 1.5f;
    }

    /** True when the phone has a SIM card that is ready. */
    public static boolean hasSimCard(Context context) {
        return ((android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .getSimState() == android.telephony.TelephonyManager.SIM_STATE_READY;
    }

    /** The phone number of the SIM card, "" when the SIM does not hold it. */
    public static String getSimNumber(Context context) {
        String number = ((android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .getLine1Number();
        return number == null ? "" : number;
    }

    /** The serial number of the SIM card, null without one. */
    public static String getSimSerialNumber(Context context) {
        return ((android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .getSimSerialNumber();
    }
}
