package unnamed;

import android.app.ActivityManager;
import android.content.Context;

/** The name of one of the app's processes. */
public final class ProcessUtil {
    public static String getProcessName(int pid) {
        ActivityManager manager = (ActivityManager) AppContext.appState.context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return null;
    }
}
