package unnamed;

import android.content.Context;

/**
 * RAM figures for the memory screens, taken from StorageInfo. The older main screen keeps one
 * instance for the figures read without a context.
 */
public final class MemoryUtil {
    public static MemoryUtil instance;
    private final Context context;

    public MemoryUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Free RAM in megabytes.
     */
    public static long getFreeMemory(Context context) {
        return StorageInfo.getAvailableMemory(context) / 1024 / 1024;
    }

    public static long getAvailableMemory(Context context) {
        return getFreeMemory(context);
    }

    /**
     * Free RAM in megabytes now, through the kept instance.
     */
    public static long getCurrentMemory() {
        return getFreeMemory(instance.context);
    }

    /**
     * Total RAM in megabytes, read from /proc/meminfo.
     */
    public static long getTotalMemory() {
        return StorageInfo.getTotalMemory() / 1024 / 1024;
    }

    /**
     * Share of RAM in use, in percent.
     */
    public static int getMemoryPercent(Context context) {
        return StorageInfo.getMemoryUsagePercent(context);
    }
}
