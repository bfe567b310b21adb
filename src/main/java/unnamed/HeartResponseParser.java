package unnamed;

import com.soldabex.safe.module.heartconnect.model.HeartEntity;
import com.soldabex.safe.module.heartconnect.model.ProtectLogEntity;
import com.soldabex.safe.module.heartconnect.model.ProtectType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Reads the server's answers to the family guard's requests. */
public final class HeartResponseParser {
    /** The result of a command ("2" failed, "3" not allowed, "4" kept until the phone is online). */
    public static String parseResult(JSONObject response) {
        return response.optString("result");
    }

    /** The connection that the info request asked for; null when the answer holds none. */
    public static HeartEntity parseHeartEntity(JSONObject response) {
        JSONObject data = response.optJSONObject("data");
        if (response.optInt("code") != 200 || data == null) {
            return null;
        }
        HeartEntity entity = new HeartEntity();
        entity.setNumber(data.optString("number"));
        entity.setFollowPhone(data.optString("followPhone"));
        entity.setStatus(data.optString("status"));
        entity.setConnectionTime(data.optLong("connectionTime"));
        entity.setSubmitTime(data.optLong("submitTime"));
        return entity;
    }

    /** The history entries of the answer, with the contact's phone. */
    public static List<ProtectLogEntity> parseLogs(JSONObject response, String followPhone) {
        List<ProtectLogEntity> logs = new ArrayList<>();
        JSONArray data = response.optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            ProtectLogEntity log = new ProtectLogEntity();
            log.protectType = ProtectType.CONNECT;
            log.content = item.optString("content");
            log.date = item.optLong("date");
            log.connect_number = followPhone;
            logs.add(log);
        }
        return logs;
    }
}
