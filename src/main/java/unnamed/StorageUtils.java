/*
 * Finds storage roots and tests them. getAllStoragePaths asks StorageManager by reflection for
 * mounted volumes; when that yields nothing, it falls back to the standard external folder plus
 * mount points read from /proc/mounts and /system/etc/vold.fstab. getPrimaryStoragePath picks one
 * of those roots, and isWritable probes a folder with a throwaway file.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;

public final class StorageUtils {

    public static String getPrimaryStoragePath() {
        List<String> allStoragePaths = getAllStoragePaths();
        String primaryStoragePath;
        // With no roots at all, the standard external folder is used.
        if (allStoragePaths == null || allStoragePaths.isEmpty()) {
            primaryStoragePath = Environment.getExternalStorageDirectory().getPath();
        } else {
            // With more than one root, the standard external folder is dropped so another volume
            // wins: ["/storage/emulated/0", "/storage/sdcard1"] yields "/storage/sdcard1". A
            // single root is kept even if it is the standard one.
            if (allStoragePaths.size() > 1) {
                allStoragePaths.remove(Environment.getExternalStorageDirectory().getPath());
            }
            primaryStoragePath = allStoragePaths.get(0);
        }
        return primaryStoragePath;
    }

    public static boolean isWritable(File file) {
        boolean writable = false;
        // A missing file is never writable, and before KitKat any existing file counts as writable
        // without a probe.
        if (!file.exists()) {
            return writable;
        }
        writable = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // Paths under the standard external folder are judged by its mount state alone,
                // with no probe.
                if (file.getCanonicalPath().startsWith(Environment.getExternalStorageDirectory().getCanonicalPath())) {
                    return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
                }

                // Elsewhere, a uniquely named file is created and then deleted; both steps must
                // succeed, and any exception counts as not writable.
                File tempFile = new File(file, ".t_" + UUID.randomUUID().toString());
                if (!tempFile.exists()) {
                    writable = tempFile.createNewFile();
                    if (!writable) {
                        return writable;
                    }
                }
                writable = tempFile.delete();
            } catch (Exception e) {
                writable = false;
            }
        }
        return writable;
    }

    public static List<String> getAllStoragePaths() {
        List<String> res;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            res = getVolumePathsFromManager();
            // The manager's list is used only when it is non-empty; otherwise the other sources
            // are merged.
            if (res != null && res.size() > 0) {
                return res;
            }
        }

        res = new ArrayList<>();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            res.add(Environment.getExternalStorageDirectory().getPath());
        }

        File fstabFile = new File("/proc/mounts");
        if (fstabFile.exists()) {
            try {
                Scanner scanner = new Scanner(fstabFile);
                while (scanner.hasNext()) {
                    String line = scanner.nextLine();
                    // Only volumes mounted from vold block devices are taken, and field 1 of a
                    // /proc/mounts line is the mount point.
                    if (!line.startsWith("/dev/block/vold/")) {
                        continue;
                    }

                    String[] lineElements = line.split(" ");
                    String element = lineElements[1];

                    // Each source adds only paths that are not already listed and that exist as
                    // folders, so the list has no duplicates.
                    if (!res.contains(element)) {
                        if (new File(element).exists()) {
                            if (new File(element).isDirectory()) {
                                res.add(element);
                            }
                        }
                    }
                }
                scanner.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (new File("/system/etc/vold.fstab").exists()) {
            try {
                Scanner scanner = new Scanner(new File("/system/etc/vold.fstab"));
                while (scanner.hasNext()) {
                    String line = scanner.nextLine();
                    // vold.fstab lines read "dev_mount <label> <mount point> <part> <sysfs path>".
                    if (!line.startsWith("dev_mount")) {
                        continue;
                    }

                    // Unlike /proc/mounts, this file is split on runs of whitespace, so columns
                    // padded with several spaces still put the mount point at index 2.
                    String[] lineElements = line.split("\\s+");
                    String element = lineElements[2];

                    if (!res.contains(element)) {
                        if (new File(element).exists()) {
                            if (new File(element).isDirectory()) {
                                res.add(element);
                            }
                        }
                    }
                }
                scanner.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // On this path the list may be empty but is not null.
        return res;
    }

    private static List<String> getVolumePathsFromManager() {
        List<String> res = null;
        try {
            StorageManager storageManager = (StorageManager)
                    AppManager.getInstance().
                            context.getSystemService(Context.STORAGE_SERVICE);

            // getVolumePaths and getVolumeState are looked up by reflection; if either is missing,
            // the method returns null and the caller falls back.
            Method volumePathsMethod = storageManager.getClass().getMethod("getVolumePaths");
            Method volumeStateMethod = storageManager.getClass().getMethod("getVolumeState", String.class);
            String[] paths = (String[]) volumePathsMethod.invoke(storageManager);
            res = new ArrayList<>();
            for (String path : paths) {
                // only add mounted paths
                String currentState = (String) volumeStateMethod.invoke(storageManager, path);
                if (Environment.MEDIA_MOUNTED.equals(currentState)) {
                    res.add(path);
                }
            }
        } catch (Exception e) {
            // An error after the list was created returns the paths gathered so far, so the result
            // can be partial.
            e.printStackTrace();
        }
        return res;
    }

    /** Where the recorded calls go, a folder for each number. */
    public static String getRecordDir() {
        return Environment.getExternalStorageDirectory() + File.separator + "SoldabexSafe" + File.separator + "CallRecord";
    }
}
