package unnamed;

import android.view.View;

import com.torrovik.mobileguard.phonesteal.PhoneLoginActivity;

/** Closes the find-password dialog. */
public class FindPasswordCancelListener implements View.OnClickListener {
    private final PhoneLoginActivity activity;

    public FindPasswordCancelListener(PhoneLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.findPasswordDialog.dismiss();
    }
}
