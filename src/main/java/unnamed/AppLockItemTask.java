package unnamed;

import com.torrovik.mobileguard.privacy.PrivacyApplockActivity;

import java.util.List;

/** A locked or unlocked app moves to its other list. */
public class AppLockItemTask implements Runnable {
    private final PrivacyApplockActivity activity;
    private final AppLockInfo info;

    public AppLockItemTask(PrivacyApplockActivity activity, AppLockInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        List<AppLockInfo> locked = PrivacyApplockActivity.getLockedApps(activity);
        List<AppLockInfo> unlocked = PrivacyApplockActivity.getUnlockedApps(activity);
        (info.locked ? unlocked : locked).remove(info);
        (info.locked ? locked : unlocked).add(info);
        PrivacyApplockActivity.setLastUpdateTime(activity, System.currentTimeMillis());
        new AppLockChangedTask(activity).run();
    }
}
