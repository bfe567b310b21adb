package unnamed;

import android.widget.Toast;

/**
 * Debug traces of the harass engine: shown as toasts only while LogUtil logging is on.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(final String message) {
        if (AppContext.appState.context != null) {
            // The com.soldabex.safe app's messages are for its user.
            AppContext.appState.handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppContext.appState.context, message, Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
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

    /** A message of the com.soldabex.safe app, from its strings. */
    public static void show(int resId) {
        show(AppContext.appState.context.getString(resId));
    }

    /**
     * Writes the message to the FileLogger log.
     */
    public static void writeLog(String message) {
        FileLogger.writeLog(message);
    }

    /** Shows the text for the Toast duration given (LENGTH_SHORT or LENGTH_LONG). */
    public static void show(int resId, int duration) {
        Toast.makeText(AppContext.appState.context, resId, duration).show();
    }
}
