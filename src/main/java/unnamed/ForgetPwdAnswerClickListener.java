package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.torrovik.mobileguard.privacy.CreateGestureNewPsdActivity;
import com.torrovik.mobileguard.privacy.ForgetPasswordActivity;

/** The security question's answer, when right, lets a new gesture password be drawn. */
public class ForgetPwdAnswerClickListener implements View.OnClickListener {
    private final ForgetPasswordActivity activity;

    public ForgetPwdAnswerClickListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String answer = activity.answerInput.getText().toString().trim();
        if (answer.length() > 0 && answer.equals(ForgetPasswordActivity.getAnswer(activity))) {
            Intent intent = new Intent(activity, CreateGestureNewPsdActivity.class);
            intent.putExtra("oldUserForgetPass", "oldUserForgetPass");
            activity.startActivity(intent);
            activity.finish();
        } else {
            Toast.makeText(activity, "答案错误，请重新输入", Toast.LENGTH_SHORT).show();
        }
    }
}
