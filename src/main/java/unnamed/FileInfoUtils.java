package unnamed;

import java.io.File;

/**
 * Paths of the vault: a hidden folder (name with a leading dot) under a storage root, which the
 * media scanner passes over.
 */
public final class FileInfoUtils {
    public static String buildPath(String root, String name) {
        return root == null ? "" : new File(root, "." + name).getPath();
    }
}
