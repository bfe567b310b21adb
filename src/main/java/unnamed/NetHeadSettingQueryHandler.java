package unnamed;

import android.content.Context;

import com.torrovik.mobileguard.harass.dal.NetLinkEntryDal;
import com.torrovik.mobileguard.harass.entity.net.NetLinkEntry;
import com.torrovik.mobileguard.harass.net.NetHeadSettingActivity;
import com.torrovik.mobileguard.harass.net.NetHeadThirdActivity;
import com.torrovik.mobileguard.harass.entity.NetHeadSettingEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cloud's answer to the settings screen's query (UUID 118): whether the network interception
 * is open for this phone, the setting that the cloud keeps, and its white list, which comes onto
 * the phone's white list. Then the screen shows it (NetHeadSettingHandler, message 1).
 */
public final class NetHeadSettingQueryHandler extends JsonResponseHandler {
    private final NetHeadSettingActivity activity;

    public NetHeadSettingQueryHandler(NetHeadSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        try {
            save(activity, new JSONObject(content));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        NetHeadSettingActivity.getHandler(activity).sendEmptyMessage(1);
    }

    static void save(Context context, JSONObject answer) throws JSONException {
        SettingsManager settings = SettingsManager.getInstance(context);
        settings.put("call_nethead_result", answer.optBoolean("result"));
        JSONObject body = answer.optJSONObject("Message-body");
        if (body != null) {
            NetHeadSettingEntry entry = new NetHeadSettingEntry();
            entry.mode = body.optInt("mode");
            entry.time = new java.util.ArrayList<String>();
            JSONArray time = body.getJSONArray("time");
            for (int i = 0; i < time.length(); i++) {
                entry.time.add(time.getString(i));
            }
            entry.night_status = body.optBoolean("night_status");
            entry.night_time = body.optString("night_time");
            entry.white_status = body.optBoolean("white_status");
            entry.upDate = body.optBoolean("up_contact");
            entry.song = body.optInt("song");
            NetHeadThirdActivity.saveEntry(settings, entry);
        }
        JSONArray white = answer.optJSONArray("white");
        NetLinkEntryDal links = NetLinkEntryDal.getInstance(context);
        for (int i = 0; white != null && i < white.length(); i++) {
            JSONObject number = white.getJSONObject(i);
            if (!links.exits(number.getString("phone"))) {
                links.insert(new NetLinkEntry(number.optString("name"), number.getString("phone"), 0));
            }
        }
    }
}
