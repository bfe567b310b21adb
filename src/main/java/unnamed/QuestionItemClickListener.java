package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.torrovik.mobileguard.privacy.PrivacyModifySectureActivity;

/** A question picked from the list becomes the security question. */
public class QuestionItemClickListener implements AdapterView.OnItemClickListener {
    private final PrivacyModifySectureActivity activity;

    public QuestionItemClickListener(PrivacyModifySectureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.setRequestEdit.setText(activity.questionList.get(position).get("share_key"));
        PrivacyModifySectureActivity.getQuestionPopup(activity).dismiss();
    }
}
