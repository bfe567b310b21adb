package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torrovik.mobileguard.phonesteal.PhoneLoginActivity;

/** Shows the password to whoever gives the family number; another number is told it does not match. */
public class FindPasswordConfirmListener implements View.OnClickListener {
    private final PhoneLoginActivity activity;
    private final TextView passwordText;
    private final EditText phone;
    private final TextView msgText;

    public FindPasswordConfirmListener(PhoneLoginActivity activity, TextView passwordText, EditText phone, TextView msgText) {
        this.activity = activity;
        this.passwordText = passwordText;
        this.phone = phone;
        this.msgText = msgText;
    }

    @Override
    public void onClick(View v) {
        String family = activity.protectSettings.getPhoneNumber();
        if (family.length() > 0 && family.equals(phone.getText().toString().trim())) {
            msgText.setText("密码：");
            passwordText.setText(activity.protectSettings.getPassword());
        } else {
            msgText.setText("号码与绑定的亲友号码不符");
            passwordText.setText("");
        }
    }
}
