package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.torrovik.mobileguard.harass.entity.SmsHistoryEntity;
import com.torrovik.mobileguard.myachieve.DoingsAnumberHasMuchSMS;

import java.util.List;

/**
 * Loads the SMS of the screen's number: the blocked ones (from 0) from the SMS history, else
 * those in the phone's SMS store; then shows them.
 */
public final class LoadSmsTask extends AsyncTask<String, Void, List<SmsHistoryEntity>> {
    private final DoingsAnumberHasMuchSMS activity;

    public LoadSmsTask(DoingsAnumberHasMuchSMS activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        DoingsAnumberHasMuchSMS.getProgressBar(activity).setVisibility(View.VISIBLE);
    }

    @Override
    protected List<SmsHistoryEntity> doInBackground(String... params) {
        String number = DoingsAnumberHasMuchSMS.getNumber(activity);
        if (DoingsAnumberHasMuchSMS.getFrom(activity) == 0) {
            return DoingsAnumberHasMuchSMS.getHistoryDal(activity).getByNumber(number);
        }
        return SmsHelper.getSmsHistory(activity, number);
    }

    @Override
    protected void onPostExecute(List<SmsHistoryEntity> entities) {
        DoingsAnumberHasMuchSMS.setHistoryEntities(activity, entities);
        DoingsAnumberHasMuchSMS.convertData(activity);
        DoingsAnumberHasMuchSMS.getListView(activity).setAdapter(DoingsAnumberHasMuchSMS.getAdapter(activity));
        DoingsAnumberHasMuchSMS.getProgressBar(activity).setVisibility(View.GONE);
    }
}
