package unnamed;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The virus library update request (UUID 26): the version of the library on the phone.
 */
public final class RequestJsonBuilder {
    public static String build(Context context, String libVersion) throws JSONException {
        ClientInfoSender.getInstance(context);
        return new JSONObject().put("IMEI", ClientInfoSender.imei).put("IMSI", ClientInfoSender.imsi).put("UUID", 26)
                .put("VERSION", ClientInfoSender.version).put("Message-body", new JSONObject().put("messages",
                        new JSONArray().put(new JSONObject().put("version", libVersion)))).toString();
    }
}
