package unnamed;

import android.content.Intent;
import android.os.AsyncTask;

import com.torrovik.mobileguard.ui.privacy.contact.PrivacyContactsActivity;

/** Removes the chosen contact, with its SMS and calls, from the privacy space. */
public class DeleteContactTask extends AsyncTask<String, Void, Void> {
    private final PrivacyContactsActivity activity;

    public DeleteContactTask(PrivacyContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(String... params) {
        CallWindowManager.getInstance(activity).deleteContact(PrivacyContactsActivity.getNumber(activity));
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.sendBroadcast(new Intent("com.torrovik.privacy.contact"));
    }
}
