package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The older junk clear's helper: the scan it started last, and the question before leaving a scan
 * that has not ended. For the com.soldabex.safe phone optimize it is the clean of what its scan
 * kept (ScanHelper's kinds) on the module version's engine: it tells the screen's handler 6 at the
 * start and, once every kind is done, 24 and 7 with 222.
 */
public final class CleanHelper implements RamCleanCallback, TempDeleteCallback, CacheDeleteCallback,
        FileDeleteCallback, JunkDeleteCallback {
    public static CleanHelper instance;
    public VirusScanRequest scanCallback;
    public JunkScanner scanner;
    private WeakHandler<?> handler;
    private Map<Integer, List<FileInfo>> scanResult;
    private final AtomicInteger pending = new AtomicInteger(5);
    private volatile boolean finished;

    public CleanHelper() {
    }

    public CleanHelper(WeakHandler<?> handler, Map<Integer, List<FileInfo>> scanResult) {
        this.handler = handler;
        this.scanResult = scanResult;
    }

    public boolean isFinished() {
        return finished;
    }

    /** The ticked finds of a kind, which leave the list as they go to the engine. */
    private List selected(int kind) {
        List<FileInfo> items = new ArrayList<FileInfo>();
        List<FileInfo> kept = scanResult.remove(kind);
        if (kept != null) {
            for (FileInfo item : kept) {
                if (item.selected) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    private void kindDone() {
        if (pending.decrementAndGet() == 0) {
            finished = true;
            handler.sendEmpty(24);
            ScanHelper.send(handler, 7, 222, null);
        }
    }

    @Override
    public void onStart() {
        handler.sendEmpty(6);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFailure(Throwable error) {
        error.printStackTrace();
        kindDone();
    }

    @Override
    public List getRunningApps() {
        return selected(0);
    }

    @Override
    public void onRAMProgress(FileInfo item) {
    }

    @Override
    public void onRAMFinished() {
        kindDone();
    }

    @Override
    public List getTempSelected() {
        return selected(1);
    }

    @Override
    public void onTempDeleted(FileInfo item) {
    }

    @Override
    public void onTempDeleteDone() {
        kindDone();
    }

    @Override
    public List getCacheSelected() {
        return selected(2);
    }

    @Override
    public void onCacheDeleted(FileInfo item) {
    }

    @Override
    public void onCacheDeleteDone() {
        kindDone();
    }

    @Override
    public List getFileSelected() {
        return selected(3);
    }

    @Override
    public void onFileDeleted(FileInfo item) {
    }

    @Override
    public void onFileDeleteDone() {
        kindDone();
    }

    @Override
    public List getJunkSelected() {
        return selected(4);
    }

    @Override
    public void onJunkDeleted(FileInfo item) {
    }

    @Override
    public void onJunkDeleteDone() {
        kindDone();
    }

    public void showExitDialog(final Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("扫描尚未完成，确定退出吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
