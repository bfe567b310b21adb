package unnamed;

import android.content.Intent;
import android.view.View;

import com.torrovik.mobileguard.safereport.ProtectVirusActiviy;
import com.torrovik.mobileguard.security.VirusScanMainActivity;

/**
 * The link under "no scan that day" opens the virus scan.
 */
public final class FooterClickListener implements View.OnClickListener {
    private final ProtectVirusActiviy activity;

    public FooterClickListener(ProtectVirusActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, VirusScanMainActivity.class));
    }
}
