/*
 * Collects scan results into the activity's groups and drives the screen through handler messages.
 * onStart resets the selected size, sets a counter to the number of groups and posts 16. Each
 * found item is selected, added to its group and to the selected size, and posted as message 17,
 * except for external-storage items. Each done callback sets its group's state to 1, posts 256 and
 * counts one task. Failures count too, and message 18 goes out when the counter reaches zero.
 */
package unnamed;

import android.os.Message;

import com.torrovik.mobileguard.module.optimize.controller.OptimizeRubbishActivity;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class CleanListener implements AppScanCallbacks {
    /**
     * Set in onStart, so onStart must run before any done callback; otherwise the count starts at
     * zero, goes negative and 18 never goes out.
     */
    private AtomicInteger pendingTasks = new AtomicInteger();
    private CleanGroup cacheGroup;
    private CleanGroup apkGroup;
    private CleanGroup ramGroup;
    private CleanGroup largeFileGroup;
    private CleanGroup adGroup;
    private CleanGroup remainGroup;
    private WeakHandler handler;

    public CleanListener() {
        // getActivity runs from this constructor, before a subclass's constructor body, so it must
        // return the activity without depending on state set there.
        OptimizeRubbishActivity activity = getActivity();
        this.cacheGroup = OptimizeRubbishActivity.getGroup6(activity);
        this.apkGroup = OptimizeRubbishActivity.getGroup1(activity);
        this.ramGroup = OptimizeRubbishActivity.getGroup4(activity);
        this.largeFileGroup = OptimizeRubbishActivity.getGroup0(activity);
        this.adGroup = OptimizeRubbishActivity.getGroup2(activity);
        this.remainGroup = OptimizeRubbishActivity.getGroup5(activity);
        this.handler = OptimizeRubbishActivity.getHandler(activity);
    }

    /** The older junk clear's listener, which fills no groups of the newer screen. */
    protected CleanListener(boolean older) {
    }

    @Override
    public void onCancel() {
        this.handler.obtainMessage(19).sendToTarget();
    }

    @Override
    public void onFailure(Throwable error) {
        // Failures are printed and count as a finished task, so message 18 still goes out.
        error.printStackTrace();
        onTaskDone();
    }

    @Override
    public void onRAMFinished() {
        this.ramGroup.state = 1;
        this.handler.sendEmpty(256);
        onTaskDone();
    }

    @Override
    public void onRAMProgress(FileInfo item) {
        OptimizeRubbishActivity activity = getActivity();
        addSelectedSize(activity, item.size);
        item.selected = true;
        this.ramGroup.items.add(item);
        Message m = this.handler.obtainMessage(17);
        m.obj = item;
        m.sendToTarget();
    }

    @Override
    public void onStart() {
        OptimizeRubbishActivity.setSelectedSize(getActivity(), 0L);
        // There is one pending task per group, so with 6 groups, message 18 follows the sixth done
        // or failure callback.
        this.pendingTasks.set(OptimizeRubbishActivity.getGroups(getActivity()).size());
        this.handler.obtainMessage(16).sendToTarget();
    }

    private void onTaskDone() {
        // Message 4 goes out for every finished task, before the counter check.
        this.handler.sendEmpty(4);
        if (this.pendingTasks.decrementAndGet() == 0) {
            this.handler.obtainMessage(18).sendToTarget();
        }
    }

    private void addSelectedSize(OptimizeRubbishActivity activity, long size) {
        // Locking on the activity makes the read, add and write one step for callers of this
        // method, so sizes reported at the same time aren't lost.
        synchronized (activity) {
            OptimizeRubbishActivity.setSelectedSize(activity, OptimizeRubbishActivity.getSelectedSize(activity) + size);
        }
    }

    @Override
    public final void onTempScanDone() {
        this.adGroup.state = 1;
        this.handler.sendEmpty(256);
        onTaskDone();
    }

    @Override
    public final void onTempFound(FileInfo item) {
        item.selected = true;
        // Directories from AdCacheScanTask land in adGroup, which CacheCleanTask later gets
        // through ScanListener.getCacheSelected.
        this.adGroup.items.add(item);
        OptimizeRubbishActivity activity = getActivity();
        addSelectedSize(activity, item.size);
        Message m = this.handler.obtainMessage(17);
        m.obj = item;
        m.sendToTarget();
    }

    @Override
    public final void onDuplicateScanDone() {
        this.cacheGroup.state = 1;
        this.handler.sendEmpty(256);
        onTaskDone();
    }

    @Override
    public final void onDuplicateFound(FileInfo item) {
        // onDuplicateFound results go into cacheGroup, which ScanListener.getFileSelected later
        // drains for ApkCleanTask.
        this.cacheGroup.items.add(item);
        OptimizeRubbishActivity activity = getActivity();
        addSelectedSize(activity, item.size);
        item.selected = true;
        Message m = this.handler.obtainMessage(17);
        m.obj = item;
        m.sendToTarget();
    }

    @Override
    public final void onPackageSizeDone() {
        this.largeFileGroup.state = 1;
        this.handler.sendEmpty(256);
        onTaskDone();
    }

    @Override
    public final void onPackageSizeFound(FileInfo item) {
        item.selected = true;
        // Package-size items are selected but set to not enabled, unlike the other kinds here.
        item.enabled = false;
        OptimizeRubbishActivity activity = getActivity();
        addSelectedSize(activity, item.size);
        this.largeFileGroup.items.add(item);
        Message m = this.handler.obtainMessage(17);
        m.obj = item;
        m.sendToTarget();
    }

    @Override
    public final void onExternalStorageDone() {
        this.remainGroup.state = 1;
        this.handler.sendEmpty(256);
        onTaskDone();
    }

    @Override
    public final void onExternalStorageFound(FileInfo item) {
        item.selected = true;
        OptimizeRubbishActivity activity = getActivity();
        addSelectedSize(activity, item.size);
        // No message 17 is posted here, so these items arrive without a per-item screen update.
        this.remainGroup.items.add(item);
    }

    @Override
    public final void onSoftwareScanDone() {
        this.apkGroup.state = 1;
        this.handler.sendEmpty(256);
        onTaskDone();
    }

    @Override
    public final void onSoftwareFound(FileInfo item) {
        this.apkGroup.items.add(item);
        item.selected = true;
        OptimizeRubbishActivity activity = getActivity();
        addSelectedSize(activity, item.size);
        Message m = this.handler.obtainMessage(17);
        m.obj = item;
        m.sendToTarget();
    }

    public abstract OptimizeRubbishActivity getActivity();
}
