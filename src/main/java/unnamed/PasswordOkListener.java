package unnamed;

import android.view.View;

import com.torrovik.mobileguard.privacy.PrivacyPasswordAnswerActivity;

/** Closes the question screen's dialog. */
public class PasswordOkListener implements View.OnClickListener {
    private final PrivacyPasswordAnswerActivity activity;

    public PasswordOkListener(PrivacyPasswordAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PrivacyPasswordAnswerActivity.getDataStore(activity).dismiss();
    }
}
