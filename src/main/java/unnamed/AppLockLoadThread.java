package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.torrovik.mobileguard.privacy.PrivacyApplockActivity;

import java.util.ArrayList;
import java.util.List;

/** Reads the phone's launchable apps (this one aside) into the locked and unlocked lists. */
public class AppLockLoadThread extends Thread {
    private final PrivacyApplockActivity activity;

    public AppLockLoadThread(PrivacyApplockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PackageManager pm = activity.getPackageManager();
        List<String> locked = PrivacyApplockActivity.getAppLockDal(activity).select();
        List<AppLockInfo> lockedApps = new ArrayList<AppLockInfo>();
        List<AppLockInfo> unlockedApps = new ArrayList<AppLockInfo>();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<String> seen = new ArrayList<String>();
        for (ResolveInfo ri : pm.queryIntentActivities(launcher, 0)) {
            String pkg = ri.activityInfo.packageName;
            if (pkg.equals(activity.getPackageName()) || seen.contains(pkg)) {
                continue;
            }
            seen.add(pkg);
            AppLockInfo info = new AppLockInfo();
            info.packageName = pkg;
            info.name = String.valueOf(ri.loadLabel(pm));
            info.icon = ri.loadIcon(pm);
            info.locked = locked.contains(pkg);
            (info.locked ? lockedApps : unlockedApps).add(info);
        }
        activity.runOnUiThread(() -> {
            PrivacyApplockActivity.getLockedApps(activity).addAll(lockedApps);
            PrivacyApplockActivity.getUnlockedApps(activity).addAll(unlockedApps);
            activity.onLoadDone();
        });
    }
}
