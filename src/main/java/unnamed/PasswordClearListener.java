package unnamed;

import android.view.View;

import com.torrovik.mobileguard.privacy.PrivacyPasswordAnswerActivity;

/** Clears the typed answer. */
public class PasswordClearListener implements View.OnClickListener {
    private final PrivacyPasswordAnswerActivity activity;

    public PasswordClearListener(PrivacyPasswordAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.answerEdit.setText("");
    }
}
