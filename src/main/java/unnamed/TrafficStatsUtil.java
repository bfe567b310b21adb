package unnamed;

import android.content.Context;

import com.torrovik.mobileguard.traffic.entity.LockAppEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Per-app traffic counters for the older traffic service, read as the module version's
 * TrafficStatsReader reads them.
 */
public final class TrafficStatsUtil {
    public static long getUidTx(int uid) throws IOException {
        return TrafficStatsReader.getTxBytes(uid);
    }

    public static long getUidRx(int uid) throws IOException {
        return TrafficStatsReader.getRxBytes(uid);
    }

    /** Every networked app's counters now, as the screen locks. */
    public static List<LockAppEntity> snapshotLockApps(Context context) {
        List<LockAppEntity> apps = new ArrayList<LockAppEntity>();
        long now = System.currentTimeMillis();
        for (AppInfo info : AppListUtil.getAppsWithPermission(context, "android.permission.INTERNET")) {
            try {
                LockAppEntity app = new LockAppEntity();
                app.packageName = info.packageName;
                app.uid = info.uid;
                app.startTx = getUidTx(info.uid);
                app.startRx = getUidRx(info.uid);
                app.lockTime = now;
                apps.add(app);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return apps;
    }

    /**
     * The apps' traffic since their snapshot, now. While mobile data was not on, nothing counts
     * and the snapshot moves to now.
     */
    public static List<LockAppEntity> updateLockApps(List<LockAppEntity> apps, boolean mobileConnected, Context context) {
        long now = System.currentTimeMillis();
        for (LockAppEntity app : apps) {
            try {
                long tx = getUidTx(app.uid);
                long rx = getUidRx(app.uid);
                if (mobileConnected) {
                    app.tx += tx - app.startTx;
                    app.rx += rx - app.startRx;
                }
                app.startTx = tx;
                app.startRx = rx;
                app.unLockTime = now;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return apps;
    }
}
