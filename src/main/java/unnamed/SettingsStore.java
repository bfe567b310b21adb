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
        if (callback instanceof TempDeleteCallback) {
            tasks.add(SystemCacheTaskFactory.getInstance().buildCleanTask(callback));
        }
        if (callback instanceof CacheDeleteCallback) {
            tasks.add(CacheTaskFactory.getInstance().buildCleanTask(callback));
        }
        if (callback instanceof FileDeleteCallback) {
            tasks.add(ApkTaskFactory.getInstance().buildCleanTask(callback));
        }
        if (callback instanceof JunkDeleteCallback) {
            tasks.add(JunkTaskFactory.getInstance().buildCleanTask(callback));
        }
        if (callback instanceof ObsoleteDeleteCallback) {
            tasks.add(ObsoleteTaskFactory.getInstance().buildCleanTask(callback));
        }
        if (callback instanceof ApkDeleteCallback) {
            tasks.add(LargeFileTaskFactory.getInstance().buildCleanTask(callback));
        }
        if (callback instanceof MediaImageDeleteCallback) {
            tasks.add(ImageTaskFactory.getInstance().buildCleanTask(callback));
        }
        if (callback instanceof MediaAudioDeleteCallback) {
            tasks.add(AudioTaskFactory.getInstance().buildCleanTask(callback));
        }
        if (callback instanceof ImageCleanHost) {
            tasks.add(ImageCleanFactory.getInstance().buildCleanTask(callback));
        }
        if (callback instanceof ApkCleanHost) {
            tasks.add(ApkInfoFactory.getInstance().buildCleanTask(callback));
        }
        if (callback instanceof VideoCleanHost) {
            tasks.add(VideoCleanFactory.getInstance().buildCleanTask(callback));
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
        if (callback instanceof PackageSizeCallback) {
            tasks.add(SystemCacheTaskFactory.getInstance().buildScanTask(callback));
        }
        if (callback instanceof TempScanCallback) {
            tasks.add(CacheTaskFactory.getInstance().buildScanTask(callback));
        }
        if (callback instanceof DuplicateScanCallback) {
            tasks.add(ApkTaskFactory.getInstance().buildScanTask(callback));
        }
        if (callback instanceof ExternalStorageCallback) {
            tasks.add(JunkTaskFactory.getInstance().buildScanTask(callback));
        }
        if (callback instanceof SoftwareScanCallback) {
            tasks.add(ObsoleteTaskFactory.getInstance().buildScanTask(callback));
        }
        if (callback instanceof ApkScanCallback) {
            tasks.add(LargeFileTaskFactory.getInstance().buildScanTask(callback));
        }
        if (callback instanceof MediaImageScanCallback) {
            tasks.add(ImageTaskFactory.getInstance().buildScanTask(callback));
        }
        if (callback instanceof MediaAudioScanCallback) {
            tasks.add(AudioTaskFactory.getInstance().buildScanTask(callback));
        }
        if (callback instanceof ImageScanHost) {
            tasks.add(ImageCleanFactory.getInstance().buildScanTask(callback));
        }
        if (callback instanceof ApkScanHost) {
            tasks.add(ApkInfoFactory.getInstance().buildScanTask(callback));
        }
        if (callback instanceof VideoScanHost) {
            tasks.add(VideoCleanFactory.getInstance().buildScanTask(callback));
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
