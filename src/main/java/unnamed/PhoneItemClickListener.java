package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torrovik.mobileguard.ui.privacy.contact.PrivacyDetailActivity;
import com.torrovik.mobileguard.ui.privacy.contact.PrivacyPhoneActivity;

/** A tapped contact's calls open in detail. */
public class PhoneItemClickListener implements AdapterView.OnItemClickListener {
    private final PrivacyPhoneActivity activity;

    public PhoneItemClickListener(PrivacyPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.startActivity(new Intent(activity, PrivacyDetailActivity.class)
                .putExtra("number", activity.latestRecords.get(position).number));
    }
}
