/*
 * Receives the result of posting the unsynced SMS reports. On success it marks every entity in the
 * list it was given as synced, writes them back, reloads the fragment's list and posts a success
 * toast. On failure it posts only a failure toast, so the reports stay unsynced and are sent again
 * by the next upload. Both toasts are posted through AppManager's handler instead of being shown
 * inside the callback.
 */
package unnamed;

import com.torrovik.mobileguard.module.harass.entity.SmsReportEntity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class SmsUploadCallback extends JsonResponseHandler {
    final List smsList;
    final QuickReportFragment fragment;

    SmsUploadCallback(QuickReportFragment fragment, List smsEntityList) {
        this.fragment = fragment;
        this.smsList = smsEntityList;
    }

    @Override
    public final void onFailure(Throwable error) {
        AppManager.getInstance().handler.post(new UploadFailureRunnable(this));
    }

    @Override
    public final void onSuccess(String response) {
        for (int i = 0; i < smsList.size(); i++) {
            SmsReportEntity smsReport = (SmsReportEntity) smsList.get(i);
            // Each entity is updated in memory first, and updateAll then writes the whole batch at
            // once.
            smsReport.setSynced(1);
        }
        fragment.smsReportManager.updateAll(smsList);
        fragment.loadSmsList();
        AppManager.getInstance().handler.post(new UploadSuccessRunnable(this));
        try {
            JSONObject responseObject = new JSONObject(response);
            responseObject.getInt("already_report");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
