package unnamed;

import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.harass.net.NetHeadThirdActivity;

/**
 * The cloud's answer to the setup's setting (UUID 117): once it has taken it, the setting is
 * saved on the phone.
 */
public final class NetHeadSetupUploadHandler extends JsonResponseHandler {
    private final NetHeadThirdActivity activity;

    public NetHeadSetupUploadHandler(NetHeadThirdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        if (NetHeadSettingUploadHandler.accepted(content)) {
            NetHeadThirdActivity.saveEntry(NetHeadThirdActivity.getSettings(), NetHeadThirdActivity.getEntry(activity));
            Toast.makeText(activity.getApplicationContext(), R.string.net_setting_saved, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Throwable error) {
        Toast.makeText(activity.getApplicationContext(), R.string.report_fail, Toast.LENGTH_SHORT).show();
    }
}
