package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.torrovik.mobileguard.privacy.PrivacyApplockActivity;

/** A tapped app of the locked list is unlocked. */
public class LockedItemClickListener implements AdapterView.OnItemClickListener {
    private final PrivacyApplockActivity activity;

    public LockedItemClickListener(PrivacyApplockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppLockInfo info = (AppLockInfo) PrivacyApplockActivity.getLockedApps(activity).get(position);
        PrivacyApplockActivity.getPresenter(activity).setLocked(info, false);
    }
}
