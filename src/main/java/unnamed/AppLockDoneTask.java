package unnamed;

import android.view.View;

import com.torrovik.mobileguard.privacy.PrivacyApplockActivity;

/** The apps are read: the lists and their counts show. */
public class AppLockDoneTask implements Runnable {
    private final PrivacyApplockActivity activity;

    public AppLockDoneTask(PrivacyApplockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressLayout.setVisibility(View.GONE);
        new AppLockChangedTask(activity).run();
    }
}
