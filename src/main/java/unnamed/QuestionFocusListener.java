package unnamed;

import android.view.View;
import android.widget.TextView;

import com.torrovik.mobileguard.privacy.PrivacyModifySectureActivity;
import com.torrovik.mobileguard.privacy.PrivacyPasswordAnswerActivity;

/** The question's label is marked while its field has the focus. */
public class QuestionFocusListener implements View.OnFocusChangeListener {
    private final TextView label;

    public QuestionFocusListener(PrivacyPasswordAnswerActivity activity) {
        this.label = activity.questionText;
    }

    public QuestionFocusListener(PrivacyModifySectureActivity activity) {
        this.label = activity.questionView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        label.setSelected(hasFocus);
    }
}
