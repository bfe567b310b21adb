package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.torrovik.mobileguard.privacy.PrivacyApplockActivity;

/** A tapped app of the unlocked list is locked. */
public class UnlockItemClickListener implements AdapterView.OnItemClickListener {
    private final PrivacyApplockActivity activity;

    public UnlockItemClickListener(PrivacyApplockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppLockInfo info = (AppLockInfo) PrivacyApplockActivity.getUnlockedApps(activity).get(position);
        PrivacyApplockActivity.getPresenter(activity).setLocked(info, true);
    }
}
