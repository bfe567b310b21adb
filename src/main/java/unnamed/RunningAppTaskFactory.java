package unnamed;

/**
 * 引擎工厂-运行
 */
final class RunningAppTaskFactory extends TaskFactory {

    /**
     * Single shared instance that pairs the running-process scan with the kill task.
     */
    private static RunningAppTaskFactory instance = new RunningAppTaskFactory();

    private RunningAppTaskFactory() {
    }

    public static RunningAppTaskFactory getInstance() {
        return instance;
    }

	@Override
	final CleanTask createCleanTask(CleanJob callback) {
		return new RunningAppKillTask(callback);
	}

	@Override
	final ScanTask createScanTask(ScanCallback callback) {
		return new RunningAppScanTask(callback);
	}
}
