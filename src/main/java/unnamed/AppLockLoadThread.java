package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.torrovik.mobileguard.privacy.PrivacyApplockActivity;

import java.util.ArrayList;
import java.util.List;

/** Reads the phone's installed apps (this one and the system's aside) into the locked and unlocked lists. */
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
        for (PackageInfo pi : pm.getInstalledPackages(0)) {
            String pkg = pi.packageName;
            if (pkg.equals(activity.getPackageName()) || pi.applicationInfo == null
                    || (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            AppLockInfo info = new AppLockInfo();
            info.packageName = pkg;
            info.name = String.valueOf(pi.applicationInfo.loadLabel(pm));
            info.icon = pi.applicationInfo.loadIcon(pm);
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
