// Stand-in for the outside security SDK (tmsecure): its permission manager. Changing another
// app's permissions needs root and a hook in the system, which can't be had: this one takes the
// table of apps and their permission values (0 allow, 1 deny, 2 ask, 65535 not requested), keeps
// what is set in it, and answers a request of an app (checkPermission, which the phone calls where
// the system would) from the table, through the app's callback while the service is on.
package com.torrovik.mobileguard.tmsecure.module.permission;

import android.content.Context;

import com.torrovik.mobileguard.tmsecure.common.BaseManager;

import java.util.ArrayList;

import unnamed.RootShell;

public final class PermissionManager extends BaseManager {
    /** How init went: root was refused (1), the reboot was refused (2), all steps done (6). */
    public interface InitListener {
        void onResult(int step);

        /** Asks the user whether the phone may restart to load the hook. */
        boolean onRebootRequired();
    }

    private Context context;
    private boolean enabled;
    private boolean finishInit;
    private ArrayList<PermissionTableItem> table = new ArrayList<PermissionTableItem>();
    private AbsDummyServiceCallback callback;

    @Override
    public void onCreate(Context context) {
        this.context = context;
    }

    public void init(InitListener listener, PermissionControlConfig config) {
        if (!RootShell.getInstance(context).runSu("id", new StringBuilder(), 5000)) {
            listener.onResult(1);
            return;
        }
        if (config.tableItems != null) {
            table = config.tableItems;
        }
        if (!listener.onRebootRequired()) {
            listener.onResult(2);
            return;
        }
        finishInit = true;
        listener.onResult(6);
    }

    public boolean isFinishInit() {
        return finishInit;
    }

    public boolean isEnable() {
        return enabled;
    }

    public void setEnable(boolean enable) {
        enabled = enable;
    }

    public void setCallback(AbsDummyServiceCallback callback) {
        this.callback = callback;
    }

    private PermissionTableItem find(int uid) {
        for (PermissionTableItem item : table) {
            if (item.mUid == uid) {
                return item;
            }
        }
        return null;
    }

    public void updatePermissionTable(int uid, int rid, int value) {
        PermissionTableItem item = find(uid);
        if (item != null && rid >= 0 && rid < item.mRids.length) {
            item.mRids[rid] = value;
        }
    }

    /** Takes the item's values as they stand, in place of those kept for its app. */
    public void updatePermissionTable(PermissionTableItem item) {
        PermissionTableItem kept = find(item.mUid);
        if (kept == null) {
            table.add(item);
        } else if (kept != item) {
            System.arraycopy(item.mRids, 0, kept.mRids, 0, kept.mRids.length);
        }
    }

    /**
     * The system asks before the app with this uid uses the permission rid: 0 lets it, 1 refuses.
     * An app that is not guarded, or a permission that it never asked for, is let through.
     */
    public int checkPermission(int uid, int rid) throws InterruptedException {
        PermissionTableItem item = find(uid);
        if (!enabled || callback == null || item == null || item.mRids[rid] == 65535) {
            return 0;
        }
        return callback.handle(new PermissionRequestInfo(uid, rid, item.mRids[rid]));
    }
}
