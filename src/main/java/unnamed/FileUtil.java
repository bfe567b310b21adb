package unnamed;

import java.io.File;

/**
 * File deletion helpers.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * Deletes the file, or the directory with everything in it. True when nothing is left.
     */
    public static boolean delete(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete() || !file.exists();
    }

    /**
     * Deletes a single file; true when it was deleted.
     */
    public static boolean deleteFile(File file) {
        return file.isFile() && file.delete();
    }
}
