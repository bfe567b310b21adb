package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Runs the older junk clear's scan on the module version's engine: the running apps (memory), the
 * apps' caches, the package files and the large files under the root. Each find becomes a ticked
 * entry of its group, and the listener hears of it on the main thread, then of the whole list.
 */
public final class ScanRunnable implements Runnable, RunningAppScanCallback, PackageSizeCallback,
        DuplicateScanCallback, ApkScanCallback {
    private final TaskExecutor executor;
    private final File root;
    private final JunkScanner scanner;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ProcessItem> found = new ArrayList<ProcessItem>();
    private final CountDownLatch pending = new CountDownLatch(4);

    public ScanRunnable(TaskExecutor executor, File root, JunkScanner scanner, android.content.Context context) {
        this.executor = executor;
        this.root = root;
        this.scanner = scanner;
    }

    @Override
    public void run() {
        CallbackDispatcher.instance.subscribe((BaseCallback) this);
        try {
            pending.await();
        } catch (InterruptedException e) {
            return;
        }
        final BallRunnable listener = scanner.listener;
        final List<ProcessItem> items = new ArrayList<ProcessItem>(found);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onScanFinished(items);
            }
        });
    }

    private void add(FileInfo file, int type, String packageName, String label, String path) {
        if (path != null && !path.startsWith(root.getPath())) {
            return;
        }
        final ProcessItem item = new ProcessItem();
        item.file = file;
        item.type = type;
        item.packageName = packageName;
        item.label = label != null ? label : packageName;
        item.size = file.size;
        item.selected = true;
        synchronized (found) {
            found.add(item);
            (type < 2 ? scanner.items : scanner.otherItems).add(item);
        }
        executor.result.add(item.size);
        final BallRunnable listener = scanner.listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProcessFound(item);
            }
        });
    }

    @Override
    public void onRAMProgress(FileInfo info) {
        RunningAppItem app = (RunningAppItem) info;
        add(info, 0, app.packageName, app.label, null);
    }

    @Override
    public void onPackageSizeFound(FileInfo info) {
        PackageCacheInfo cache = (PackageCacheInfo) info;
        add(info, 1, cache.label, cache.path, null);
    }

    @Override
    public void onDuplicateFound(FileInfo info) {
        ApkInfo apk = (ApkInfo) info;
        add(info, 2, apk.title, apk.name != null ? apk.name : new File(apk.path).getName(), apk.path);
    }

    @Override
    public void onApkFound(FileInfo info) {
        FolderItem file = (FolderItem) info;
        add(info, 3, null, file.path, file.name);
    }

    @Override
    public void onRAMFinished() {
        pending.countDown();
    }

    @Override
    public void onPackageSizeDone() {
        pending.countDown();
    }

    @Override
    public void onDuplicateScanDone() {
        pending.countDown();
    }

    @Override
    public void onApkScanDone() {
        pending.countDown();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFailure(Throwable error) {
        pending.countDown();
    }
}
