package unnamed;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The com.soldabex.safe phone optimize's finds by kind (ScanHelper): 0 running apps, 1 app caches,
 * 2 ad files, 3 package files, 4 empty files and folders.
 */
public final class OptimizeDataModel {
    public final Map<Integer, List<FileInfo>> scanResult = new ConcurrentHashMap<Integer, List<FileInfo>>();

    public void release() {
        scanResult.clear();
    }
}
