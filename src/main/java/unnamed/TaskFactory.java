package unnamed;

/**
 * Subclasses supply the concrete tasks. The build methods wrap and schedule them, returning a
 * handle that can cancel the work.
 */
abstract class TaskFactory {

	abstract CleanTask createCleanTask(CleanJob job);

	abstract ScanTask createScanTask(ScanCallback callback);

	public final Cancelable buildCleanTask(CleanJob job) {
		return new CleanTaskFactoryBase() {
			@Override
			public final CleanTask createTask(CleanJob job) {
				return createCleanTask(job);
			}
		}.schedule(job);
	}

	public final Cancelable buildScanTask(ScanCallback callback) {
		return new ScanTaskFactoryBase() {
			@Override
			public final ScanTask createTask(ScanCallback callback) {
				return createScanTask(callback);
			}
		}.schedule(callback);
	}
}
