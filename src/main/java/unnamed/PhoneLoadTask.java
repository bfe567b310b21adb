package unnamed;

import android.os.AsyncTask;

import com.torrovik.mobileguard.ui.privacy.contact.PrivacyPhoneActivity;

/** Reads each private contact's latest call anew and shows the list. */
public class PhoneLoadTask extends AsyncTask<Void, Void, Void> {
    private final PrivacyPhoneActivity activity;

    public PhoneLoadTask(PrivacyPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.loadLatestRecords();
        activity.phoneAdapter.notifyDataSetChanged();
    }
}
