/*
 * A singleton factory that pairs PackageSizeScanTask for scanning with SystemCacheCleanTask for
 * cleaning; getInstance returns the one instance, created eagerly.
 */
package unnamed;

final class SystemCacheTaskFactory extends TaskFactory {
    private static SystemCacheTaskFactory INSTANCE = new SystemCacheTaskFactory();

    private SystemCacheTaskFactory() {
    }

    public static SystemCacheTaskFactory getInstance() {
        return INSTANCE;
    }

    @Override
    final BaseScanTask createScanTask(BaseCallback callback) {
        return new PackageSizeScanTask(callback);
    }

    @Override
    final CleanTask createCleanTask(TaskCallback callback) {
        return new SystemCacheCleanTask(callback);
    }
}
