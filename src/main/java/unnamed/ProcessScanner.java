package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the running background processes of other apps and ends them, for the memory float's
 * boost.
 */
public class ProcessScanner {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ProcessScanner(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Scans on a worker thread, then gives the listener each process and the whole list on the
     * main thread.
     */
    public void start(final BallRunnable listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ProcessItem> items = scan();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ProcessItem item : items) {
                            listener.onProcessFound(item);
                        }
                        listener.onScanFinished(items);
                    }
                });
            }
        }).start();
    }

    /**
     * Processes less important than the visible ones, leaving out this app's own.
     */
    private List<ProcessItem> scan() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ProcessItem> items = new ArrayList<ProcessItem>();
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return items;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
                    || process.processName.startsWith(context.getPackageName())) {
                continue;
            }
            ProcessItem item = new ProcessItem();
            item.packageName = process.pkgList != null && process.pkgList.length > 0
                    ? process.pkgList[0] : process.processName;
            Debug.MemoryInfo[] info = manager.getProcessMemoryInfo(new int[]{process.pid});
            item.size = info != null && info.length > 0 ? info[0].getTotalPss() * 1024L : 0;
            items.add(item);
        }
        return items;
    }

    /**
     * Ends the background processes of the items, reporting each one's size and then the end.
     */
    public static void clear(Context context, List<ProcessItem> items, ClearCallback callback) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ProcessItem item : items) {
            manager.killBackgroundProcesses(item.packageName);
            callback.onCleared(item.size);
        }
        callback.onFinished();
    }
}
