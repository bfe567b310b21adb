/*
 * Eagerly created singleton that pairs ObsoleteDeleteTask for cleaning with SoftwareScanTask for
 * scanning, each bound to the given callback.
 */
package unnamed;

/**
 * 引擎工厂-过期
 */
final class ObsoleteTaskFactory extends TaskFactory {

    private static ObsoleteTaskFactory instance = new ObsoleteTaskFactory();

    private ObsoleteTaskFactory() {
    }

    public static ObsoleteTaskFactory getInstance() {
        return instance;
    }

	@Override
	final CleanTask createCleanTask(TaskCallback callback) {
		return new ObsoleteDeleteTask(callback);
	}

	@Override
	final BaseScanTask createScanTask(BaseCallback callback) {
        return new SoftwareScanTask(callback);
	}
}
