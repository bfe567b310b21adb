package unnamed;

import android.content.Intent;
import android.view.View;

import com.torrovik.mobileguard.privacy.CreateGestureNewPsdActivity;
import com.torrovik.mobileguard.privacy.PrivacyMenuActivity;
import com.torrovik.mobileguard.privacy.PrivacyPasswordAnswerActivity;

/**
 * Keeps the new gesture password (also as the vault's password); without a security question
 * yet, that is asked next, else the space opens.
 */
public class NewPsdFirstClickListener implements View.OnClickListener {
    private final CreateGestureNewPsdActivity activity;

    public NewPsdFirstClickListener(CreateGestureNewPsdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String password = CreateGestureNewPsdActivity.getConfirmedPassword(activity);
        CreateGestureNewPsdActivity.getPrefsEditor(activity).putString("priva_password_real", password)
                .putString("DiffYUser", "DiffYUser").putBoolean("priva_open", true).commit();
        PrivacyFileUtil.savePassword(activity, StringEncoder.encode(password, "utf-8"));
        CreateGestureNewPsdActivity.getPattern(activity).dismiss();
        if (PreferenceUtils.getPreferences(activity).getString("priva_problem", "").length() == 0) {
            Intent intent = new Intent(activity, PrivacyPasswordAnswerActivity.class);
            intent.putExtra("mGetStringPassWord", password);
            intent.putExtra("isNewUserComeIn", "isNewUserComeIn");
            activity.startActivity(intent);
        } else {
            CreateGestureNewPsdActivity.showToast(activity, "密码修改成功");
            activity.startActivity(new Intent(activity, PrivacyMenuActivity.class));
        }
        activity.finish();
    }
}
