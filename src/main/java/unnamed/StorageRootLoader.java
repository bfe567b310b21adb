package unnamed;

import android.content.Context;
import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's storage roots (the external storage first).
 */
public final class StorageRootLoader {
    public static List<String> getStorageRoots(Context context) {
        List<String> roots = new ArrayList<String>();
        roots.add(Environment.getExternalStorageDirectory().getPath());
        return roots;
    }

    public static List<String> getStoragePaths(Context context) {
        return getStorageRoots(context);
    }
}
