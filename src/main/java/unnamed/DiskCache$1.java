package unnamed;

import java.io.File;
import java.util.Comparator;

/** Orders the disk cache's files oldest first, the first to go when it is full. */
public final class DiskCache$1 implements Comparator<File> {
    private final DiskCache cache;

    public DiskCache$1(DiskCache cache) {
        this.cache = cache;
    }

    @Override
    public int compare(File a, File b) {
        return Long.compare(a.lastModified(), b.lastModified());
    }
}
