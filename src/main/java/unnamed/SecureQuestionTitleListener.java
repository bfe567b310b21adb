package unnamed;

import android.view.View;

import com.torrovik.mobileguard.privacy.PrivacyAgainSectureQuestuonActivity;

/** The title bar's back button goes back as Back does. */
public class SecureQuestionTitleListener implements View.OnClickListener {
    private final PrivacyAgainSectureQuestuonActivity activity;

    public SecureQuestionTitleListener(PrivacyAgainSectureQuestuonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
