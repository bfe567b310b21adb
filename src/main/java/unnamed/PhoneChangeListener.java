package unnamed;

import android.view.View;

import com.torrovik.mobileguard.ui.privacy.contact.PrivacyPhoneActivity;

/** The space's calls changed: the list is shown anew. */
public class PhoneChangeListener implements MessageObserver {
    private final PrivacyPhoneActivity activity;

    public PhoneChangeListener(PrivacyPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChange() {
        activity.runOnUiThread(() -> {
            if (activity.phoneAdapter != null) {
                activity.loadLatestRecords();
                activity.noPhoneLayout.setVisibility(activity.latestRecords.isEmpty() ? View.VISIBLE : View.GONE);
                activity.phoneAdapter.notifyDataSetChanged();
            }
        });
    }
}
