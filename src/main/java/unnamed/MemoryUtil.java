package unnamed;

import android.content.Context;

/**
 * RAM figures for the memory screens, taken from StorageInfo.
 */
public final class MemoryUtil {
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
