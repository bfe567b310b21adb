package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.torrovik.mobileguard.phonesteal.PhoneSettingActivity;

/** Changes the anti-theft password when the old one is right and the new one is typed twice alike. */
public class PasswordDialogConfirmListener implements View.OnClickListener {
    private final PhoneSettingActivity activity;
    private final EditText oldEdit;
    private final EditText newEdit;
    private final EditText againEdit;

    public PasswordDialogConfirmListener(PhoneSettingActivity activity, EditText oldEdit, EditText newEdit, EditText againEdit) {
        this.activity = activity;
        this.oldEdit = oldEdit;
        this.newEdit = newEdit;
        this.againEdit = againEdit;
    }

    @Override
    public void onClick(View v) {
        String password = newEdit.getText().toString();
        if (!oldEdit.getText().toString().equals(activity.protectSettings.getPassword())) {
            Toast.makeText(activity, "旧密码错误", Toast.LENGTH_SHORT).show();
        } else if (password.length() == 0 || !password.equals(againEdit.getText().toString())) {
            Toast.makeText(activity, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
        } else {
            activity.protectSettings.setPassword(password);
            activity.passwordDialog.dismiss();
        }
    }
}
