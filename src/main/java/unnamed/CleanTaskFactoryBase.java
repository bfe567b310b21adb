/*
 * Runs one CleanTask built by createTask on the shared "optimizer" pool and can cancel it;
 * schedule has to run before cancel, because cancel does nothing while the fields are null.
 */
package unnamed;

import java.util.concurrent.Future;

 abstract class CleanTaskFactoryBase implements Cancelable {

    private Future future;
    private CleanTask task;

	/**
	 * Falls back to ThreadPoolManager.submitDefault when the named pool refuses with
	 * ThreadPoolLimitException, and returns this for chaining.
	 */
	public final CleanTaskFactoryBase schedule(TaskCallback callback) {
		task = createTask(callback);
        try {
            future = ThreadPoolManager.getInstance().submitCallable(task, "optimizer");
        } catch (ThreadPoolLimitException e) {
            e.printStackTrace();
			future = ThreadPoolManager.submitDefault(task);
        }
		return this;
	}

    @Override
    public final void cancel() {
        if (task != null) {
            // The flag comes first, so a running task stops at its next check even if it ignores
            // the interrupt.
            task.cancelled = true;
        }
        if (future != null) {
            future.cancel(true);
        }
    }

	public abstract CleanTask createTask(TaskCallback callback);

}
