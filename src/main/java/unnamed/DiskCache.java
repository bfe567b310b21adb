package unnamed;

import java.io.File;

/** The folder where LruCacheUtil keeps downloaded pictures. */
public class DiskCache {
    public static File getCacheDir() {
        return new File(AppContext.appState.context.getCacheDir(), "images");
    }

    public static void deleteFile(File file) {
        FileUtil.delete(file);
    }
}
