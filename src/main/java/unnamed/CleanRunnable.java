package unnamed;

import com.torrovik.mobileguard.optimize.module.imple.RuningAppImple;
import com.torrovik.mobileguard.rubbish.RubbishClearMainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Cleans what the older junk clear's list has ticked, and nothing else: the ticked apps are
 * stopped (RuningAppImple, by root in mode 0), the ticked caches, package files and large files go
 * to the module version's engine, which deletes each of them. The clean's listener hears of each
 * entry cleaned, then of the end.
 */
public final class CleanRunnable implements Runnable, TempDeleteCallback, FileDeleteCallback, ApkDeleteCallback {
    private final RuningAppImple processes;
    private final RubbishClearMainActivity activity;
    private final List<ProcessItem> selected;
    private final List<ProcessItem> caches;
    private final CleanTask task;
    private final ScanResult result;
    private final List<FileInfo> cacheFiles = new ArrayList<FileInfo>();
    private final List<FileInfo> packageFiles = new ArrayList<FileInfo>();
    private final List<FileInfo> largeFiles = new ArrayList<FileInfo>();
    private final CountDownLatch pending = new CountDownLatch(3);
    private final boolean[] done = new boolean[3];

    public CleanRunnable(TaskExecutor executor, RuningAppImple processes, RubbishClearMainActivity activity,
                         List<ProcessItem> selected, CleanTask task, int pendingId, ScanResult result,
                         List<ProcessItem> caches) {
        this.processes = processes;
        this.activity = activity;
        this.selected = selected;
        this.caches = caches;
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        final CleanListener listener = task.listener;
        listener.onStart();
        final List<ProcessItem> apps = new ArrayList<ProcessItem>();
        for (ProcessItem item : selected) {
            if (item.type == 0) {
                apps.add(item);
            } else {
                (item.type == 2 ? packageFiles : largeFiles).add(item.file);
            }
        }
        for (ProcessItem item : caches) {
            cacheFiles.add(item.file);
        }
        processes.killProcesses(activity, apps, new ClearCallback() {
            private int next;

            @Override
            public void onCleared(long size) {
                cleaned(apps.get(next++).file);
            }

            @Override
            public void onFinished() {
            }
        }, task.mode);
        CallbackDispatcher.instance.subscribe((TaskCallback) this);
        try {
            pending.await();
        } catch (InterruptedException e) {
            return;
        }
        listener.onRAMFinished();
    }

    /** Each kind counts once, as the cache clean may tell its end twice. */
    private synchronized void done(int kind) {
        if (!done[kind]) {
            done[kind] = true;
            pending.countDown();
        }
    }

    private void cleaned(FileInfo file) {
        result.add(file.size);
        task.listener.onRAMProgress(file);
    }

    @Override
    public List getTempSelected() {
        return cacheFiles;
    }

    @Override
    public void onTempDeleted(FileInfo file) {
        cleaned(file);
    }

    @Override
    public void onTempDeleteDone() {
        done(0);
    }

    @Override
    public List getFileSelected() {
        return packageFiles;
    }

    @Override
    public void onFileDeleted(FileInfo file) {
        cleaned(file);
    }

    @Override
    public void onFileDeleteDone() {
        done(1);
    }

    @Override
    public List getApkSelected() {
        return largeFiles;
    }

    @Override
    public void onApkDeleted(FileInfo file) {
        cleaned(file);
    }

    @Override
    public void onApkDeleteDone() {
        done(2);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFailure(Throwable error) {
        for (int kind = 0; kind < 3; kind++) {
            done(kind);
        }
    }
}
