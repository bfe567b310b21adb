package unnamed;

import android.view.View;

import com.torrovik.mobileguard.SecurityApplication;

/**
 * Middle button of the anti-theft lock screen: clears the password typed so far.
 */
public class MiddleButtonClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        SecurityApplication.getPasswordInput().setText("");
    }
}
