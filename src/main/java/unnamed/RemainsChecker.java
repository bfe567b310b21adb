package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Whether a leftover vault holds files of a kind: "i" images, "v" videos, "f" other files.
 */
public final class RemainsChecker {
    private final File vault;

    public RemainsChecker(Context context, String password) {
        vault = new File(FileInfoUtils.buildPath(StorageRootLoader.getStorageRoots(context).get(0), "ext_record"));
    }

    public boolean hasRemains(String kind) {
        String[] names = new File(vault, kind).list();
        return names != null && names.length > 0;
    }
}
