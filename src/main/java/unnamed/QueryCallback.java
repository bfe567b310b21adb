package unnamed;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.toolkit.ResultActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's check of a scanned link: "result" 1 marks it unsafe. The result is shown; when the
 * user had asked to open the link, it opens now, behind a warning if it is unsafe.
 */
public final class QueryCallback extends JsonResponseHandler {
    private final ResultActivity activity;

    public QueryCallback(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        activity.removeDialog(1);
        boolean unsafe;
        try {
            unsafe = new JSONObject(content).optInt("result") == 1;
        } catch (JSONException e) {
            onFailure(e);
            return;
        }
        ResultActivity.setUnsafeWarning(activity, unsafe);
        ResultActivity.setVerified(activity);
        ResultActivity.getScanResultText(activity).setText(unsafe ? R.string.not_safe_url1 : R.string.safe_url);
        if (ResultActivity.isChecking(activity)) {
            if (unsafe) {
                ResultActivity.callShowWarnDialog(activity);
            } else {
                ResultActivity.callOpenBrowser(activity);
            }
        }
    }

    @Override
    public void onFailure(Throwable error) {
        activity.removeDialog(1);
        ResultActivity.getScanResultText(activity).setText(R.string.network_error_sacn_again);
    }
}
