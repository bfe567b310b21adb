/*
 * A singleton factory that pairs AdCacheScanTask for scanning with CacheCleanTask for deleting;
 * the private constructor keeps the eager INSTANCE as the only instance.
 */
package unnamed;

final class CacheTaskFactory extends TaskFactory {
    private static CacheTaskFactory INSTANCE = new CacheTaskFactory();

    private CacheTaskFactory() {
    }

    public static CacheTaskFactory getInstance() {
        return INSTANCE;
    }

    @Override
    final BaseScanTask createScanTask(BaseCallback callback) {
        return new AdCacheScanTask(callback);
    }

    @Override
    final CleanTask createCleanTask(TaskCallback callback) {
        return new CacheCleanTask(callback);
    }
}
