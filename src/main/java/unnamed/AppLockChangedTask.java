package unnamed;

import com.torrovik.mobileguard.privacy.PrivacyApplockActivity;

/** Shows both lists and their counts anew. */
public class AppLockChangedTask implements Runnable {
    private final PrivacyApplockActivity activity;

    public AppLockChangedTask(PrivacyApplockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PrivacyApplockActivity.getUnlockAdapter(activity).notifyDataSetChanged();
        PrivacyApplockActivity.getLockedAdapter(activity).notifyDataSetChanged();
        activity.unlockCountText.setText("未加锁程序(" + PrivacyApplockActivity.getUnlockedApps(activity).size() + ")");
        activity.lockedCountText.setText("已加锁程序(" + PrivacyApplockActivity.getLockedApps(activity).size() + ")");
    }
}
