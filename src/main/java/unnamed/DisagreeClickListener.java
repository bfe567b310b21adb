package unnamed;

import android.view.View;

import com.torrovik.mobileguard.home.AgreementActivity;

/**
 * Not agreeing to the terms leaves the app.
 */
public final class DisagreeClickListener implements View.OnClickListener {
    private final AgreementActivity activity;

    public DisagreeClickListener(AgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitApp();
    }
}
