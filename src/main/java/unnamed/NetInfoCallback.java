package unnamed;

import android.content.SharedPreferences;

import com.torrovik.mobileguard.myachieve.DoingsMyHornor;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's honour standing (request 115), encoded as the requests are: already_report, rank,
 * level, still_need and records [{address, count, date}]. It is cached in the screen's prefs
 * (myHornor), which the screen then shows.
 */
public final class NetInfoCallback extends ResponseCallback {
    private final DoingsMyHornor hornor;

    public NetInfoCallback(DoingsMyHornor hornor) {
        this.hornor = hornor;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) {
        try {
            JSONObject info = new JSONObject(StringEncoder.decode(content, "utf-8"));
            JSONArray records = info.getJSONArray("records");
            SharedPreferences.Editor editor = DoingsMyHornor.getPrefs(hornor).edit().clear()
                    .putBoolean("hasHornor", true).putInt("already_report", info.getInt("already_report"))
                    .putInt("rank", info.getInt("rank")).putInt("level", info.getInt("level"))
                    .putInt("still_need", info.getInt("still_need")).putInt("length", records.length());
            for (int i = 0; i < records.length(); i++) {
                JSONObject record = records.getJSONObject(i);
                editor.putString("address" + i, record.getString("address")).putInt("count" + i, record.getInt("count"))
                        .putString("date" + i, record.getString("date"));
            }
            editor.commit();
            DoingsMyHornor.refreshView(hornor);
        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
