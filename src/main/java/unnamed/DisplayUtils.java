/*
 * Converts between pixels and density-independent units and reads screen metrics, mostly through
 * the application context held by AppManager. Two methods look up optional framework members by
 * reflection and fall back to false or 0 when those members are absent.
 */
package unnamed;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DisplayUtils {

    private static final String TAG = DisplayUtils.class.getSimpleName();

    public static float pxToDp(int pxValue) {
        return pxValue / getDensity();
    }

    /**
     * Converts 15 scaled pixels to whole pixels; for example, scaledDensity 3.0 gives 45.5, which
     * truncates to 45.
     */
    public static int getDefaultTextSize() {
        return (int) (AppManager.getInstance().
                context.getResources().getDisplayMetrics().scaledDensity * 15 + 0.5);
    }

    /**
     * Adding 0.5 before the int cast rounds half up for positive values: density 2.0 and 10.3 dp
     * give 21.1, which becomes 21.
     */
    public static int dpToPx(float dpValue) {
        return (int) (getDensity() * dpValue + 0.5);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getSmallTextSize(Context context) {
        return (int) (context.getResources().getDisplayMetrics().scaledDensity * 14 + 0.5);
    }

    /**
     * Build.hasSmartBar is looked up by reflection; on builds without it, the exception is
     * swallowed and the result stays false.
     */
    public static boolean hasSmartBarDevice() {
        boolean hasSmartBar = false;
        try {
            Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
            hasSmartBar = (Boolean) method.invoke(null);
        } catch (Exception e) {
        }
        return hasSmartBar;
    }

    public static int getActionButtonMinHeight() {
        return readActionButtonMinHeight(AppManager.getInstance().context);
    }

    /**
     * Reads a dimension id from the internal R$dimen class by reflection, then resolves it to
     * pixels; a missing class, field or resource gives 0.
     */
    private static int readActionButtonMinHeight(Context context) {
        try {
            Class<?> innerClass = Class.forName("com.android.internal.R$dimen");
            Object obj = innerClass.newInstance();
            Field field = innerClass.getField("mz_action_button_min_height");
            String idStr = field.get(obj).toString();
            int id = Integer.parseInt(idStr);
            return context.getResources().getDimensionPixelSize(id);
        } catch (Exception e) {
        }
        return 0;
    }

    private static float getDensity() {
        return AppManager.getInstance().context.getResources().getDisplayMetrics().density;
    }
}
