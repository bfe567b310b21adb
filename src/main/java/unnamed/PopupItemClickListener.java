package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.torrovik.mobileguard.privacy.PrivacyPasswordAnswerActivity;

/** A question picked from the list becomes the security question. */
public class PopupItemClickListener implements AdapterView.OnItemClickListener {
    private final PrivacyPasswordAnswerActivity activity;

    public PopupItemClickListener(PrivacyPasswordAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.questionEdit.setText(activity.questionList.get(position).get("share_key"));
        PrivacyPasswordAnswerActivity.getPopupWindow(activity).dismiss();
    }
}
