/*
 * Eagerly created singleton that pairs RunningAppKillTask for cleaning with RunningAppScanTask for
 * scanning, each bound to the callback it receives.
 */
package unnamed;

/**
 * 引擎工厂-运行
 */
final class RunningAppTaskFactory extends TaskFactory {

    private static RunningAppTaskFactory instance = new RunningAppTaskFactory();

    private RunningAppTaskFactory() {
    }

    public static RunningAppTaskFactory getInstance() {
        return instance;
    }

	@Override
	final CleanTask createCleanTask(TaskCallback callback) {
		return new RunningAppKillTask(callback);
	}

	@Override
	final BaseScanTask createScanTask(BaseCallback callback) {
		return new RunningAppScanTask(callback);
	}
}
