package unnamed;

import com.torrovik.mobileguard.ui.privacy.contact.PrivacyCallBlackListActivity;

import java.util.ArrayList;
import java.util.List;

/** Reads the call log's numbers that are not private yet, off the main thread, and lists them. */
public class LoadCallListTask implements Runnable {
    private final PrivacyCallBlackListActivity activity;

    public LoadCallListTask(PrivacyCallBlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final List<CallRecord> calls = new ArrayList<CallRecord>();
        for (CallRecord r : BlackListManager.getInstance(activity).getRecentCalls()) {
            if (!CallWindowManager.getInstance(activity).containsNumber(r.number)) {
                calls.add(r);
            }
        }
        activity.runOnUiThread(() -> {
            CallListAdapter adapter = new CallListAdapter(activity, calls);
            PrivacyCallBlackListActivity.setCallAdapter(activity, adapter);
            PrivacyCallBlackListActivity.getCallList(activity).setAdapter(adapter);
            PrivacyCallBlackListActivity.getProgressDialog(activity).dismiss();
        });
    }
}
