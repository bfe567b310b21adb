package unnamed;

import java.util.concurrent.Future;

 abstract class CleanTaskFactoryBase implements Cancelable {

    private Future future;
    private CleanTask task;

	/**
	 * Keeps only the latest task and future. Scheduling again replaces them, so cancel reaches
	 * only the last one.
	 */
	public final CleanTaskFactoryBase schedule(CleanJob callback) {
		task = createTask(callback);
        try {
            future = TaskExecutor.getInstance().submitCallable(task, "optimizer");
        } catch (TaskSubmitException e) {
            e.printStackTrace();
			// Falls back to a plain submit when the named submit is rejected.
			future = TaskExecutor.getInstance().submit(task);
        }
		return this;
	}

    @Override
    public final void cancel() {
        // The flag is set before interrupting so tasks that ignore interrupts still stop at their
        // next check.
        if (task != null) {
            task.cancelled = true;
        }
        if (future != null) {
            future.cancel(true);
        }
    }

	public abstract CleanTask createTask(CleanJob callback);

}
