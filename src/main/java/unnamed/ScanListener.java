/*
 * Gives the clean tasks the items left selected and turns their progress into handler messages for
 * the activity. Each get*Selected or getRunningApps call copies one group's selected items and
 * then empties that group, so it returns them only once. Every deleted item posts message 33 with
 * its size as a Long. Each done or failure callback counts one task, and message 34 goes out when
 * the count set in onStart reaches zero; onStart posts 32 and cancel posts 36.
 */
package unnamed;

import android.os.Message;

import com.torrovik.mobileguard.module.optimize.controller.OptimizeRubbishActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ScanListener implements AllCleanCallbacks {
    /**
     * Works as in CleanListener: onStart must run first, or the counter drops below zero and 34 is
     * never posted.
     */
    private AtomicInteger pendingTasks = new AtomicInteger();
    private CleanGroup cacheGroup;
    private CleanGroup apkGroup;
    private CleanGroup ramGroup;
    private CleanGroup largeFileGroup;
    private CleanGroup adGroup;
    private CleanGroup remainGroup;
    private WeakHandler handler;

    public ScanListener() {
        OptimizeRubbishActivity activity = getActivity();
        this.cacheGroup = OptimizeRubbishActivity.getGroup6(activity);
        this.apkGroup = OptimizeRubbishActivity.getGroup1(activity);
        this.ramGroup = OptimizeRubbishActivity.getGroup4(activity);
        this.largeFileGroup = OptimizeRubbishActivity.getGroup0(activity);
        this.adGroup = OptimizeRubbishActivity.getGroup2(activity);
        this.remainGroup = OptimizeRubbishActivity.getGroup5(activity);
        this.handler = OptimizeRubbishActivity.getHandler(activity);
    }

    @Override
    public void onCancel() {
        this.handler.obtainMessage(36).sendToTarget();
    }

    @Override
    public void onFailure(Throwable error) {
        // A failure counts as a finished task without being logged.
        onTaskDone();
    }

    @Override
    public void onRAMFinished() {
        onTaskDone();
    }

    @Override
    public void onRAMProgress(FileInfo info) {
        // RAM progress reports its freed size the same way a deleted file does, through message
        // 33.
        Message m = this.handler.obtainMessage(33);
        m.obj = Long.valueOf(info.size);
        m.sendToTarget();
    }

    @Override
    public void onStart() {
        this.pendingTasks.set(OptimizeRubbishActivity.getGroups(getActivity()).size());
        this.handler.sendEmpty(32);
    }

    private void onTaskDone() {
        if (this.pendingTasks.decrementAndGet() == 0) {
            this.handler.obtainMessage(34).sendToTarget();
        }
    }

    @Override
    public final void onFileDeleteDone() {
        onTaskDone();
    }

    @Override
    public final void onFileDeleted(FileInfo item) {
        Message m = this.handler.obtainMessage(33);
        m.obj = Long.valueOf(item.size);
        m.sendToTarget();
    }

    @Override
    public final List getCacheSelected() {
        List items = new ArrayList();
        // CacheCleanTask's selection comes from adGroup, the group CleanListener fills from
        // onTempFound.
        for (FileInfo item : this.adGroup.items) {
            if (item.selected) {
                items.add(item);
            }
        }
        // Unselected items are dropped from the group as well, and the clean task then clears the
        // returned list too.
        this.adGroup.items.clear();
        return items;
    }

    @Override
    public final void onObsoleteDeleted(FileInfo item) {
        Message m = this.handler.obtainMessage(33);
        m.obj = Long.valueOf(item.size);
        m.sendToTarget();
    }

    @Override
    public final void onObsoleteDeleteDone() {
        onTaskDone();
    }

    @Override
    public final void onCacheDeleted(FileInfo item) {
        Message m = this.handler.obtainMessage(33);
        m.obj = Long.valueOf(item.size);
        m.sendToTarget();
    }

    @Override
    public final List getFileSelected() {
        List items = new ArrayList();
        // ApkCleanTask's list comes from cacheGroup, which holds the onDuplicateFound results.
        for (FileInfo item : this.cacheGroup.items) {
            if (item.selected) {
                items.add(item);
            }
        }
        this.cacheGroup.items.clear();
        return items;
    }

    @Override
    public final void onTempDeleted(FileInfo item) {
        Message m = this.handler.obtainMessage(33);
        m.obj = Long.valueOf(item.size);
        m.sendToTarget();
    }

    @Override
    public final void onCacheDeleteDone() {
        onTaskDone();
    }

    @Override
    public final void onJunkDeleted(FileInfo item) {
        Message m = this.handler.obtainMessage(33);
        m.obj = Long.valueOf(item.size);
        m.sendToTarget();
    }

    @Override
    public final List getTempSelected() {
        List items = new ArrayList();
        // SystemCacheCleanTask calls this and reads largeFileGroup, the group that
        // onPackageSizeFound fills.
        for (FileInfo item : this.largeFileGroup.items) {
            if (item.selected) {
                items.add(item);
            }
        }
        this.largeFileGroup.items.clear();
        return items;
    }

    @Override
    public final void onTempDeleteDone() {
        onTaskDone();
    }

    @Override
    public List getRunningApps() {
        List items = new ArrayList();
        // Returns the selected ramGroup items, which onRAMProgress added on the scan side.
        for (FileInfo item : this.ramGroup.items) {
            if (item.selected) {
                items.add(item);
            }
        }
        this.ramGroup.items.clear();
        return items;
    }

    @Override
    public final List getJunkSelected() {
        List items = new ArrayList();
        // remainGroup is filled by CleanListener.onExternalStorageFound.
        for (FileInfo item : this.remainGroup.items) {
            if (item.selected) {
                items.add(item);
            }
        }
        this.remainGroup.items.clear();
        return items;
    }

    @Override
    public final void onJunkDeleteDone() {
        onTaskDone();
    }

    @Override
    public final List getObsoleteSelected() {
        List items = new ArrayList();
        // apkGroup is filled by CleanListener.onSoftwareFound.
        for (FileInfo item : this.apkGroup.items) {
            if (item.selected) {
                items.add(item);
            }
        }
        this.apkGroup.items.clear();
        return items;
    }

    public abstract OptimizeRubbishActivity getActivity();
}
