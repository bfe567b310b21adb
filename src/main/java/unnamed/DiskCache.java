package unnamed;

import java.io.File;
import java.util.Comparator;

/** The folder where LruCacheUtil keeps downloaded pictures. */
public class DiskCache {
    public static File getCacheDir() {
        return new File(AppContext.appState.context.getCacheDir(), "images");
    }

    public static void deleteFile(File file) {
        FileUtil.delete(file);
    }

    /** Orders the disk cache's files oldest first, the first to go when it is full. */
    public static final class OldestFirstComparator implements Comparator<File> {
        private final DiskCache cache;

        public OldestFirstComparator(DiskCache cache) {
            this.cache = cache;
        }

        @Override
        public int compare(File a, File b) {
            return Long.compare(a.lastModified(), b.lastModified());
        }
    }
}
