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
     * Deletes the file or directory; true when it was there and is gone.
     */
    public static boolean deleteFile(File file) {
        return file.exists() && delete(file);
    }

    public static boolean deleteFile(String path) {
        return deleteFile(new File(path));
    }

    /** Moves the file to the target, replacing it; true when it is there. */
    public static boolean move(File from, File to) {
        try {
            java.nio.file.Files.move(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /**
     * Bytes of the file, or of every file under the directory; 0 when it is absent.
     */
    public static long getSize(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0L;
        for (File child : children) {
            size += getSize(child);
        }
        return size;
    }
}
