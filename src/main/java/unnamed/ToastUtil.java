package unnamed;

import android.widget.Toast;

/**
 * Debug traces of the harass engine: shown as toasts only while LogUtil logging is on.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(final String message) {
        if (!LogUtil.enabled) {
            return;
        }
        AppManager.getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppManager.getInstance().context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Writes the message to the FileLogger log.
     */
    public static void writeLog(String message) {
        FileLogger.writeLog(message);
    }
}
