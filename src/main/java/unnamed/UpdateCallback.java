package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.home.MainSetActivity;
import com.torrovik.mobileguard.home.UpdateActivity;

import org.json.JSONException;

/**
 * Answer to the update check from the settings: a newer release opens the update screen, else the
 * user hears that the app is current. The checked day is kept.
 */
public final class UpdateCallback extends JsonResponseHandler {
    private final MainSetActivity activity;
    private final int day;

    public UpdateCallback(MainSetActivity activity, int day) {
        this.activity = activity;
        this.day = day;
    }

    @Override
    public void onSuccess(String content) {
        activity.removeDialog(1);
        MainSetActivity.getPrefs(activity).putInt(MainSetActivity.autoUpdateDate, day);
        try {
            AppInfoBean app = ResponseParser.parseUpdateInfo(content);
            if (app.label.endsWith(":10453/")) {
                Toast.makeText(activity, R.string.no_new_update, Toast.LENGTH_SHORT).show();
            } else {
                activity.startActivity(new Intent(activity, UpdateActivity.class).putExtra("UPSAFT", new UpgradeInfo(app)));
            }
        } catch (JSONException e) {
            Toast.makeText(activity, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Throwable error) {
        activity.removeDialog(1);
        Toast.makeText(activity, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
    }
}
