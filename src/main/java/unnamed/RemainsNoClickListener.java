package unnamed;

import android.view.View;

import com.torrovik.mobileguard.privacy.PrivacyMenuActivity;

/** "No": the leftover data is left alone and not offered again. */
public class RemainsNoClickListener implements View.OnClickListener {
    private final PrivacyMenuActivity activity;

    public RemainsNoClickListener(PrivacyMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PrivacyMenuActivity.getNoticeDialog(activity).dismiss();
        RemainsManager.setRemainsChecked(activity, true);
    }
}
