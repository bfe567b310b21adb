package unnamed;

import android.view.View;
import android.widget.TextView;

import com.torrovik.mobileguard.privacy.PrivacyModifySectureActivity;
import com.torrovik.mobileguard.privacy.PrivacyPasswordAnswerActivity;

/** The answer's label is marked while its field has the focus. */
public class AnswerFocusListener implements View.OnFocusChangeListener {
    private final TextView label;

    public AnswerFocusListener(PrivacyPasswordAnswerActivity activity) {
        this.label = activity.answerHintText;
    }

    public AnswerFocusListener(PrivacyModifySectureActivity activity) {
        this.label = activity.answerHintView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        label.setSelected(hasFocus);
    }
}
