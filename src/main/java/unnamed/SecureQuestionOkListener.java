package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.torrovik.mobileguard.privacy.PrivacyAgainSectureQuestuonActivity;
import com.torrovik.mobileguard.privacy.PrivacyModifySectureActivity;

/** The old answer, when right, lets the question and answer be changed. */
public class SecureQuestionOkListener implements View.OnClickListener {
    private final PrivacyAgainSectureQuestuonActivity activity;

    public SecureQuestionOkListener(PrivacyAgainSectureQuestuonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String typed = PrivacyAgainSectureQuestuonActivity.getAnswerEdit(activity).getText().toString().trim();
        PrivacyAgainSectureQuestuonActivity.setTypedAnswer(activity, typed);
        if (typed.length() > 0 && typed.equals(PrivacyAgainSectureQuestuonActivity.getAnswer(activity))) {
            Intent intent = new Intent(activity, PrivacyModifySectureActivity.class);
            intent.putExtra("mGetStringPassWord", "mGetStringPassWord");
            activity.startActivity(intent);
            activity.finish();
        } else {
            Toast.makeText(activity, "答案错误，请重新输入", Toast.LENGTH_SHORT).show();
        }
    }
}
