package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The engine dispatcher: a callback may implement several callback types, and each type it
 * implements starts the task of the matching factory. onStart is called once before any task runs,
 * and the returned handle cancels all the tasks started for the callback.
 */
public final class SettingsStore implements CallbackDispatcher {

    @Override
    public final Cancelable subscribe(TaskCallback callback) {
        callback.onStart();
        final List<Cancelable> tasks = new ArrayList<Cancelable>();
        if (callback instanceof RamCleanCallback) {
            tasks.add(RunningAppTaskFactory.getInstance().buildCleanTask(callback));
        }
        return new CancelAll(tasks, callback);
    }

    @Override
    public final Cancelable subscribe(BaseCallback callback) {
        callback.onStart();
        final List<Cancelable> tasks = new ArrayList<Cancelable>();
        if (callback instanceof RunningAppScanCallback) {
            tasks.add(RunningAppTaskFactory.getInstance().buildScanTask(callback));
        }
        return new CancelAll(tasks, callback);
    }

    /**
     * Cancels every task of one subscribe call, then reports onCancel once.
     */
    private static final class CancelAll implements Cancelable {
        private final List<Cancelable> tasks;
        private final Object callback;

        CancelAll(List<Cancelable> tasks, Object callback) {
            this.tasks = tasks;
            this.callback = callback;
        }

        @Override
        public final void cancel() {
            for (Cancelable task : tasks) {
                task.cancel();
            }
            if (callback instanceof TaskCallback) {
                ((TaskCallback) callback).onCancel();
            } else {
                ((BaseCallback) callback).onCancel();
            }
        }
    }
}
