package unnamed;

import android.os.AsyncTask;

import com.torrovik.mobileguard.ui.privacy.contact.PrivacyMsgActivity;

/** Deletes the chosen contact's SMS from the privacy space. */
public class DeleteMsgTask extends AsyncTask<String, Void, Void> {
    private final PrivacyMsgActivity activity;

    public DeleteMsgTask(PrivacyMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(String... params) {
        activity.manager.deleteMessages(PrivacyMsgActivity.getNumber(activity));
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.refresh();
    }
}
