package unnamed;

import com.torrovik.mobileguard.harass.net.NetHeadSettingActivity;
import com.torrovik.mobileguard.harass.net.NetHeadThirdActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cloud's answer to the settings screen's setting, sent as the screen closes (UUID 117): once
 * it has taken it, the setting is saved on the phone.
 */
public final class NetHeadSettingUploadHandler extends JsonResponseHandler {
    private final NetHeadSettingActivity activity;

    public NetHeadSettingUploadHandler(NetHeadSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        if (accepted(content)) {
            NetHeadThirdActivity.saveEntry(NetHeadSettingActivity.getSettings(activity), NetHeadSettingActivity.getEntry(activity));
        }
    }

    /** True when the answer is {"result": true}. */
    static boolean accepted(String content) {
        try {
            return new JSONObject(content).optBoolean("result");
        } catch (JSONException e) {
            return false;
        }
    }
}
