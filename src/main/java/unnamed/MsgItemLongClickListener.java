package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.torrovik.mobileguard.ui.privacy.contact.PrivacyMsgActivity;

/** A long-pressed contact's SMS may be deleted. */
public class MsgItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final PrivacyMsgActivity activity;

    public MsgItemLongClickListener(PrivacyMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        PrivacyMsgActivity.setNumber(activity, activity.latestMessages.get(position).number);
        activity.onCreateDialog(1).show();
        return true;
    }
}
