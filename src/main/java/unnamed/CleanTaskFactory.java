package unnamed;

/**
 * Starts the com.soldabex.safe phone optimize's scan (a ScanHelper) or clean (a CleanHelper) on the
 * module version's engine; the task it returns cancels it.
 */
public final class CleanTaskFactory {
    public static final CleanTaskFactory instance = new CleanTaskFactory();

    public CleanTask create(BaseCallback callback) {
        return wrap(CallbackDispatcher.instance.subscribe(callback));
    }

    public CleanTask create(TaskCallback callback) {
        return wrap(CallbackDispatcher.instance.subscribe(callback));
    }

    private static CleanTask wrap(final Cancelable running) {
        return new CleanTask() {
            @Override
            public void cancel() {
                super.cancel();
                running.cancel();
            }
        };
    }
}
