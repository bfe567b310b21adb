package unnamed;

import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.harass.entity.SmsHistoryEntity;
import com.torrovik.mobileguard.harass.entity.SmsReportEntry;
import com.torrovik.mobileguard.myachieve.DoingsAnumberHasMuchSMS;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's answer to the honour club's SMS report, {"Message-body":[{"Result":true}]} encoded
 * as the requests are. Accepted, the reported SMS are marked ("number:time" in report_detail, and
 * the blocked ones in the SMS history); otherwise the report is kept to go with the next one.
 */
public final class ReportResultCallback extends ResponseCallback {
    private final DoingsAnumberHasMuchSMS activity;

    public ReportResultCallback(DoingsAnumberHasMuchSMS activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) {
        boolean accepted = false;
        try {
            accepted = Boolean.TRUE.equals(new JSONObject(StringEncoder.decode(content, "utf-8"))
                    .getJSONArray("Message-body").getJSONObject(0).opt("Result"));
        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (!accepted) {
            onError(null);
            return;
        }
        List<SmsHistoryEntity> entities = DoingsAnumberHasMuchSMS.getHistoryEntities(activity);
        StringBuilder detail = new StringBuilder(
                DoingsAnumberHasMuchSMS.getReportPrefs(activity).getString("report_detail", ""));
        for (Object position : DoingsAnumberHasMuchSMS.getPositions(activity)) {
            SmsHistoryEntity entity = entities.get((Integer) position);
            detail.append(entity.getPhoneNumber()).append(':').append(entity.getDateTime()).append(';');
            entity.setReport_state(1);
            if (DoingsAnumberHasMuchSMS.getFrom(activity) == 0) {
                DoingsAnumberHasMuchSMS.getHistoryDal(activity).update(entity);
            }
        }
        DoingsAnumberHasMuchSMS.getReportPrefs(activity).edit().putString("report_detail", detail.toString()).commit();
        Toast.makeText(activity, R.string.app_report_successfully, Toast.LENGTH_SHORT).show();
        done();
    }

    @Override
    public void onError(Throwable error) {
        for (Object entry : DoingsAnumberHasMuchSMS.getReportEntries(activity)) {
            activity.smsDal.insert((SmsReportEntry) entry);
        }
        Toast.makeText(activity, R.string.report_fail, Toast.LENGTH_SHORT).show();
        done();
    }

    private void done() {
        DoingsAnumberHasMuchSMS.getReportButton(activity).setClickable(true);
        DoingsAnumberHasMuchSMS.reloadData(activity);
    }
}
