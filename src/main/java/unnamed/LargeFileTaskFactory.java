/*
 * A singleton factory that pairs LargeFileScanTask for finding big files with LargeFileCleanTask
 * for deleting them; getInstance returns the one instance, created eagerly.
 */
package unnamed;

final class LargeFileTaskFactory extends TaskFactory {
    private static LargeFileTaskFactory INSTANCE = new LargeFileTaskFactory();

    private LargeFileTaskFactory() {
    }

    public static LargeFileTaskFactory getInstance() {
        return INSTANCE;
    }

    @Override
    final BaseScanTask createScanTask(BaseCallback callback) {
        return new LargeFileScanTask(callback);
    }

    @Override
    final CleanTask createCleanTask(TaskCallback callback) {
        return new LargeFileCleanTask(callback);
    }
}
