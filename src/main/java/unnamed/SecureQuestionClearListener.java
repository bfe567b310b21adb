package unnamed;

import android.view.View;

import com.torrovik.mobileguard.privacy.PrivacyAgainSectureQuestuonActivity;

/** Clears the typed answer. */
public class SecureQuestionClearListener implements View.OnClickListener {
    private final PrivacyAgainSectureQuestuonActivity activity;

    public SecureQuestionClearListener(PrivacyAgainSectureQuestuonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PrivacyAgainSectureQuestuonActivity.getAnswerEdit(activity).setText("");
    }
}
