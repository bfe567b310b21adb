package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.torrovik.mobileguard.privacy.PrivacyModifySectureActivity;
import com.torrovik.mobileguard.privacy.PrivacySettingActivity;

/** Keeps the new security question and answer. */
public class ModifyConfirmYesListener implements View.OnClickListener {
    private final PrivacyModifySectureActivity activity;

    public ModifyConfirmYesListener(PrivacyModifySectureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PrivacyModifySectureActivity.getPrefsEditor(activity).putString("priva_problem", activity.requestText)
                .putString("priva_answer", activity.answerText).commit();
        PrivacyModifySectureActivity.getConfirmDialog(activity).dismiss();
        Toast.makeText(activity, "安全问题修改成功", Toast.LENGTH_SHORT).show();
        activity.startActivity(new Intent(activity, PrivacySettingActivity.class));
        activity.finish();
    }
}
