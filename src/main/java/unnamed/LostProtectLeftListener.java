package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.torrovik.mobileguard.phonesteal.PhoneLoginActivity;
import com.torrovik.mobileguard.phonesteal.SettingLostpswActivity;

/** Goes on from the anti-theft entry: to the login once a password is set, else to setting one. */
public class LostProtectLeftListener implements View.OnClickListener {
    private final Activity activity;

    public LostProtectLeftListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean hasPassword = ProtectSettings.getInstance(activity).getPassword().length() > 0;
        activity.startActivity(new Intent(activity,
                hasPassword ? PhoneLoginActivity.class : SettingLostpswActivity.class));
        activity.finish();
    }
}
