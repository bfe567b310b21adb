/*
 * Eagerly created singleton that pairs JunkDeleteTask for cleaning with ExternalStorageScanTask
 * for scanning, each bound to the callback it is given.
 */
package unnamed;

/**
 * 引擎工厂-垃圾
 */
final class JunkTaskFactory extends TaskFactory {

    private static JunkTaskFactory instance = new JunkTaskFactory();

    private JunkTaskFactory() {
    }

    public static JunkTaskFactory getInstance() {
        return instance;
    }

	@Override
	final CleanTask createCleanTask(TaskCallback callback) {
		return new JunkDeleteTask(callback);
	}

	@Override
	final BaseScanTask createScanTask(BaseCallback callback) {
		return new ExternalStorageScanTask(callback);
	}
}
