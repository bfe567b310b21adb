package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.torrovik.mobileguard.ui.privacy.contact.PrivacyDetailActivity;

/** Calls the contact. */
public class CallClickListener implements View.OnClickListener {
    private final PrivacyDetailActivity activity;

    public CallClickListener(PrivacyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + activity.phoneNumber)));
    }
}
