package unnamed;

import android.os.Message;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The com.soldabex.safe phone optimize's scan on the module version's engine, in five kinds (see
 * OptimizeDataModel). It keeps each find, ticked, under its kind and tells the screen's handler:
 * 5 at the start, 7 (kind, find) and 23 (its size) for each find, the kind's code with 100 when
 * it is done, and 7 with 111 once all are.
 */
public final class ScanHelper implements RunningAppScanCallback, PackageSizeCallback, TempScanCallback,
        DuplicateScanCallback, ExternalStorageCallback {
    private final WeakHandler<?> handler;
    private final Map<Integer, List<FileInfo>> scanResult;
    private final AtomicInteger pending = new AtomicInteger(5);
    private volatile boolean done;

    public ScanHelper(WeakHandler<?> handler, Map<Integer, List<FileInfo>> scanResult) {
        this.handler = handler;
        this.scanResult = scanResult;
    }

    /** Whether the scan has ended (its finds may be none). */
    public boolean hasResults() {
        return done;
    }

    static void send(WeakHandler<?> handler, int what, int arg1, Object obj) {
        Message msg = handler.obtainMessage(what);
        msg.arg1 = arg1;
        msg.obj = obj;
        msg.sendToTarget();
    }

    private void found(int kind, FileInfo item) {
        item.selected = true;
        synchronized (scanResult) {
            if (!scanResult.containsKey(kind)) {
                scanResult.put(kind, new CopyOnWriteArrayList<FileInfo>());
            }
            scanResult.get(kind).add(item);
        }
        send(handler, 7, kind, item);
        send(handler, 23, 0, item.size);
    }

    private void finished(int kind) {
        send(handler, kind, 100, null);
        countDown();
    }

    private void countDown() {
        if (pending.decrementAndGet() == 0) {
            done = true;
            send(handler, 7, 111, null);
        }
    }

    @Override
    public void onStart() {
        handler.sendEmpty(5);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFailure(Throwable error) {
        error.printStackTrace();
        countDown();
    }

    @Override
    public void onRAMProgress(FileInfo item) {
        found(0, item);
    }

    @Override
    public void onRAMFinished() {
        finished(0);
    }

    @Override
    public void onPackageSizeFound(FileInfo item) {
        found(1, item);
    }

    @Override
    public void onPackageSizeDone() {
        finished(1);
    }

    @Override
    public void onTempFound(FileInfo item) {
        found(2, item);
    }

    @Override
    public void onTempScanDone() {
        finished(2);
    }

    @Override
    public void onDuplicateFound(FileInfo item) {
        found(3, item);
    }

    @Override
    public void onDuplicateScanDone() {
        finished(3);
    }

    @Override
    public void onExternalStorageFound(FileInfo item) {
        found(4, item);
    }

    @Override
    public void onExternalStorageDone() {
        finished(4);
    }
}
