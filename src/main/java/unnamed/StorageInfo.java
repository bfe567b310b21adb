/*
 * Reports memory and storage sizes. Static helpers read RAM figures from ActivityManager and
 * /proc/meminfo. The singleton keeps one StatFs for the data folder (internal) and one for the
 * primary storage folder (external); it refreshes the requested one under a lock, then multiplies
 * block counts by block size.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class StorageInfo {

    private volatile StatFs internalStat = null;
    private volatile StatFs externalStat = null;

    private final Lock lock = new ReentrantLock();

    private volatile File dataDir = Environment.getDataDirectory();
    /**
     * Set once from StorageUtils' primary path when the singleton is created; it is public and
     * volatile, and each refresh reads whatever it currently holds.
     */
    public volatile File storageDir = new File(StorageUtils.getPrimaryStoragePath());

    private static StorageInfo instance = null;

    private StorageInfo() {
    }

    public static long getAvailableMemory(Context context) {
        ActivityManager activityManager =(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo= new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

    /**
     * Reuses an existing StatFs through restat instead of building a new one. A missing folder, or
     * a path that StatFs rejects, gives null; any other error is printed and rethrown.
     */
    private static StatFs updateStat(StatFs statFs, File file) {
        if (file == null || !file.exists()) {
            statFs = null;
        } else {
            try {
                if (statFs == null) {
                    statFs = new StatFs(file.getAbsolutePath());
                } else {
                    statFs.restat(file.getAbsolutePath());
                }
            } catch (IllegalArgumentException e) {
                statFs = null;
            } catch (Throwable t) {
                t.printStackTrace();
                throw t;
            }
        }
        return statFs;
    }

    public static synchronized StorageInfo getInstance() {
        if (instance == null) {
            instance = new StorageInfo();
        }
        return instance;
    }

    public static int getMemoryUsagePercent(Context context) {
        long available = getAvailableMemory(context);
        long total = getTotalMemory();
        if (total <= 0) {
            return 0;
        }
        // Multiplying before dividing keeps the integer percentage exact: 4096 MiB total with 1024
        // MiB free gives 3072 × 100 / 4096 = 75. A non-positive total, such as after a failed read
        // of /proc/meminfo, gives 0.
        int usage = (int) ((total - available) * 100 / total);
        return usage;
    }

    public static long getTotalMemory() {
        long TotalMemory = 0L;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader reader = new BufferedReader(fileReader, 8192);
            // The first line reads "MemTotal: <n> kB", so token 1 of a whitespace split is the
            // size in kB, which the final × 1024 turns into bytes.
            TotalMemory = Long.valueOf(reader.readLine()
                    .split("\\s+")[1]).intValue();
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return TotalMemory * 1024;
    }

    private void refresh(int type) {
        // Any type other than INTERNAL selects external storage.
        if (type == StorageType.INTERNAL) {
            internalStat = updateStat(internalStat, dataDir);
        } else {
            externalStat = updateStat(externalStat, storageDir);
        }
    }

    public final long getAvailableSpace(int type) {
        // If another thread holds the lock, the refresh is skipped and the current StatFs is read
        // as it is; before any refresh has finished, that StatFs is null and the result is 0.
        if (lock.tryLock()) {
            try {
                refresh(type);
            } finally {
                lock.unlock();
            }
        }

        long size = 0;
        StatFs statFs;
        if (type == StorageType.INTERNAL) {
            statFs = internalStat;
        } else {
            statFs = externalStat;
        }
        if (statFs != null) {
            @SuppressWarnings("deprecation")
            long blockSize = statFs.getBlockSize();
            @SuppressWarnings("deprecation")
            long blocks = statFs.getAvailableBlocks();
            // Both factors are long, so the product does not overflow for large volumes: 4096-byte
            // blocks times 1,000 available blocks gives 4,096,000 bytes.
            size = blocks * blockSize;
        }
        return size;
    }

    public final long getTotalSpace(int type) {
        if (lock.tryLock()) {
            try {
                refresh(type);
            } finally {
                lock.unlock();
            }
        }

        long size = 0;
        StatFs statFs;
        if (type == StorageType.INTERNAL) {
            statFs = internalStat;
        } else {
            statFs = externalStat;
        }
        if (statFs != null) {
            @SuppressWarnings("deprecation")
            long blockSize = statFs.getBlockSize();
            @SuppressWarnings("deprecation")
            long blocks = statFs.getBlockCount();
            size = blocks * blockSize;
        }
        return size;
    }
}
