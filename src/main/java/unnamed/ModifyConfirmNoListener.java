package unnamed;

import android.view.View;

import com.torrovik.mobileguard.privacy.PrivacyModifySectureActivity;

/** Drops the change: the dialog closes and the old question stays. */
public class ModifyConfirmNoListener implements View.OnClickListener {
    private final PrivacyModifySectureActivity activity;

    public ModifyConfirmNoListener(PrivacyModifySectureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PrivacyModifySectureActivity.getConfirmDialog(activity).dismiss();
    }
}
