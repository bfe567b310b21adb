package unnamed;

import android.view.View;
import android.widget.TextView;

import com.torrovik.mobileguard.SecurityApplication;

/**
 * Unlock button of the anti-theft lock screen: the lock screen is removed when the entered text
 * equals the anti-theft password, otherwise the error reminder is shown.
 */
public class UnlockClickListener implements View.OnClickListener {
    private final TextView errorReminder;

    public UnlockClickListener(TextView errorReminder) {
        this.errorReminder = errorReminder;
    }

    @Override
    public void onClick(View v) {
        String input = SecurityApplication.getPasswordInput().getText().toString();
        if (input.length() > 0 && input.equals(SecurityApplication.getLockController().getPassword())) {
            errorReminder.setVisibility(View.GONE);
            SecurityApplication.hideLockScreen();
        } else {
            errorReminder.setVisibility(View.VISIBLE);
        }
    }
}
