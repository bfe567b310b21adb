package unnamed;

import android.view.View;
import android.widget.BaseAdapter;

import com.torrovik.mobileguard.ui.privacy.contact.PrivacyDetailActivity;

/** Deletes the contact's calls from the privacy space. */
public class CleanRecordsClickListener implements View.OnClickListener {
    private final PrivacyDetailActivity activity;

    public CleanRecordsClickListener(PrivacyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.manager.deleteCallRecords(activity.phoneNumber);
        activity.records.clear();
        activity.countView.setText("累积通话0次");
        ((BaseAdapter) activity.detailList.getAdapter()).notifyDataSetChanged();
    }
}
