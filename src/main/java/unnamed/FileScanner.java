/*
 * Finds files on storage in two ways. scan walks every writable storage root breadth first, using
 * a queue of ScanEntry items, and reports each file that matches a FileType to a ScanCallback,
 * polling the callback's cancelled flag as it goes. scanWithFilter and scanDirectory each list one
 * folder as FileItem records built by item.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public final class FileScanner {

    public static void scan(final FileType fileType, ScanCallback scanCallback) {

        // With no callback or no type, the method returns at once and does not call
        // onScanFinished.
        if (scanCallback == null || fileType == null) {
            return;
        }
        List<String> paths = StorageUtils.getAllStoragePaths();
        if (paths != null) {
            List<ScanEntry> scanEntries = new ArrayList<>();
            for (String path : paths) {
                File file = new File(path);
                // Only roots that pass the write probe are queued, each at depth 0.
                boolean isSDWriteable = StorageUtils.isWritable(file);
                if (isSDWriteable) {
                    ScanEntry entry = new ScanEntry(file, 0);
                    scanEntries.add(entry);
                }
            }
            FileFilter fileFilter = new FileFilter() {
                @Override
                public final boolean accept(File file) {
                    // Hidden entries pass only when the type includes them. Folders pass whatever
                    // their name, so the walk can descend into them. Files must be readable and,
                    // once lowercased, end with the suffix, so "App.APK" matches ".apk".
                    return (!file.isHidden() || fileType.includeHidden) && (file.isDirectory() || (file.canRead() && file.getName().toLowerCase().endsWith(fileType.suffix)));
                }
            };
            while (true) {
                if (!scanEntries.isEmpty()) {
                    // Cancellation is checked before each folder and before each file; a cancelled
                    // scan stops without calling onScanFinished.
                    if (scanCallback.cancelled) {
                        break;
                    }
                    // Taking entries from the front and adding them at the back makes the walk
                    // breadth first.
                    ScanEntry scanEntry = scanEntries.remove(0);
                    if (scanEntry.file.isDirectory()) {
                        File[] files = scanEntry.file.listFiles(fileFilter);
                        if (files != null) {
                            if (files.length != 0) {
                                for (File child : files) {
                                    if (child.isDirectory()) {
                                        // Roots are depth 0, so folders down to depth 3 are listed
                                        // and anything deeper is never opened.
                                        if (scanEntry.depth + 1 <= 3) {
                                            scanEntries.add(new ScanEntry(child, 1 + scanEntry.depth));
                                        }
                                    } else {
                                        if (scanCallback.cancelled) {
                                            return;
                                        }
                                        try {
                                            scanCallback.onFileFound(child);
                                            // Each reported file is followed by a 5 ms pause; an
                                            // exception from the callback or from the sleep is
                                            // printed and the scan continues.
                                            Thread.sleep(5);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // onScanFinished runs here only when the queue empties without a cancel.
                    scanCallback.onScanFinished();
                    break;
                }
            }
        } else {
            new Exception("请检查SD卡是否已经挂载了！").printStackTrace();
            scanCallback.onScanFinished();
        }
    }

    /** The files of a folder that the filter takes, by name. */
    public static List<FileItem> scanWithFilter(String dir, FileFilter filter) {
        List<FileItem> items = new ArrayList<>();
        File[] files = new File(dir).listFiles(filter);
        if (files != null) {
            // File sorts by comparing path strings, so the items come out in name order within the
            // folder.
            java.util.Arrays.sort(files);
            for (File file : files) {
                if (file.isFile()) {
                    items.add(item(file));
                }
            }
        }
        return items;
    }

    /** A folder's visible folders and files; with no folder, the storage roots. */
    public static List<FileItem> scanDirectory(Context context, String dir) {
        List<FileItem> items = new ArrayList<>();
        if (dir == null) {
            // With no folder given, each path from StorageRootLoader becomes one item, in the
            // order returned and with no hidden check.
            for (String root : StorageRootLoader.getStoragePaths(context)) {
                items.add(item(new File(root)));
            }
            return items;
        }
        File[] files = new File(dir).listFiles();
        if (files != null) {
            java.util.Arrays.sort(files);
            for (File file : files) {
                if (!file.isHidden()) {
                    items.add(item(file));
                }
            }
        }
        return items;
    }

    private static FileItem item(File file) {
        FileItem item = new FileItem();
        item.path = file.getPath();
        item.text = file.getName();
        // For a file, length gives its size in bytes.
        item.size = file.length();
        item.isDirectory = file.isDirectory();
        return item;
    }
}
