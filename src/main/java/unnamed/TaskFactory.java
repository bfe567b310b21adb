/*
 * Base for the clean and scan factories: subclasses supply the task constructors, and
 * buildCleanTask and buildScanTask wrap them in anonymous task factory bases and return what
 * schedule gives back.
 */
package unnamed;

abstract class TaskFactory {

	abstract CleanTask createCleanTask(TaskCallback job);

	abstract BaseScanTask createScanTask(BaseCallback callback);

	public final Cancelable buildCleanTask(TaskCallback job) {
		return new CleanTaskFactoryBase() {
			@Override
			public final CleanTask createTask(TaskCallback job) {
				return createCleanTask(job);
			}
		}.schedule(job);
	}

	public final Cancelable buildScanTask(BaseCallback callback) {
		return new ScanTaskFactoryBase() {
			@Override
			public final BaseScanTask createTask(BaseCallback callback) {
				return createScanTask(callback);
			}
		}.schedule(callback);
	}
}
