package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import com.torrovik.mobileguard.harass.entity.NetHeadSettingEntry;
import com.torrovik.mobileguard.harass.entity.net.NetLinkEntry;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server client of the older screens. Messages go to the same terminal API as the module
 * version's (through HttpSender, which encrypts them into the "data" field); a message that the
 * caller has already encoded with StringEncoder is posted as it is. Answers go to the handler.
 */
public final class NetworkClient {
    private static final String TERMINAL_URL = "http://api.guard.example:10453/CallManager2.0/terminal/android";
    private static final String CLOUD_URL = "http://api.example:10453/CallManager2.0/Cloud/getAndroidResult";
    private static NetworkClient instance;

    public final AsyncHttpClient httpClient = new AsyncHttpClient();
    private final HttpSender sender = HttpSenderHolder.getInstance();

    private NetworkClient() {
    }

    public static synchronized NetworkClient getInstance() {
        if (instance == null) {
            instance = new NetworkClient();
        }
        return instance;
    }

    /** Registers the device (brand, model, system, channel). */
    public void uploadDeviceInfo(Context context, JsonResponseHandler handler)
            throws PackageManager.NameNotFoundException, JSONException {
        ClientInfoSender.getInstance(context).sendDeviceInfo(context, handler);
    }

    /** Sends how often each function was used, as the usage report does. */
    public void uploadRecords(Context context, List<UploadRecord> records, JsonResponseHandler handler)
            throws JSONException {
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        for (UploadRecord record : records) {
            counts.put(record.name, counts.containsKey(record.name) ? counts.get(record.name) + 1 : 1);
        }
        JSONArray funcs = new JSONArray();
        for (Map.Entry<String, Integer> count : counts.entrySet()) {
            funcs.put(new JSONObject().put("func_type", count.getKey()).put("time", count.getValue()));
        }
        sender.postData(message(context, 20).put("Message-body", new JSONObject().put("funcs", funcs)).toString(),
                handler);
    }

    public void uploadTasks(Context context, List<BackgroundTask> tasks, JsonResponseHandler handler)
            throws JSONException {
        uploadRecords(context, new java.util.ArrayList<UploadRecord>(tasks), handler);
    }

    /** Asks for the cloud settings of this device. */
    public void requestCloudConfig(Context context, JsonResponseHandler handler)
            throws PackageManager.NameNotFoundException, JSONException {
        sender.postData(message(context, 116).put("VERSION",
                context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName).toString(), handler);
    }

    /** Sends a message that NumberRequestBuilder built, or one that StringEncoder encoded. */
    public void sendRequest(String message, JsonResponseHandler handler) {
        request(message, handler);
    }

    public void send(String message, JsonResponseHandler handler) {
        sender.postData(message, handler);
    }

    /** Posts a message: JSON is encoded on the way, one that StringEncoder encoded goes as it is. */
    public void request(String message, JsonResponseHandler handler) {
        if (message.startsWith("{")) {
            sender.postData(message, handler);
        } else {
            sendFeedback(message, handler);
        }
    }

    public void checkUpdate(String message, JsonResponseHandler handler) {
        sender.postData(message, handler);
    }

    /** Posts feedback that the caller encoded with StringEncoder. */
    public void sendFeedback(String encoded, JsonResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("data", encoded);
        httpClient.post(TERMINAL_URL, params, handler);
    }

    /** Hands the network interception setting (UUID 117) to the cloud, with the user's number. */
    public void uploadNetHeadSetting(NetHeadSettingEntry entry, Context context, JsonResponseHandler handler)
            throws JSONException {
        JSONObject body = new JSONObject().put("phone", SettingsManager.getInstance(context).getNetHeadPhone())
                .put("mode", entry.mode).put("time", new JSONArray(entry.time)).put("night_status", entry.night_status)
                .put("night_time", entry.night_time).put("white_status", entry.white_status)
                .put("up_contact", entry.upDate).put("song", entry.song);
        postCloud(message(context, 117).put("Message-body", body), handler);
    }

    /** Hands the numbers that may always call (UUID 119) to the cloud's white list. */
    public void uploadWhiteList(Context context, List<NetLinkEntry> links, JsonResponseHandler handler)
            throws JSONException {
        JSONArray white = new JSONArray();
        for (NetLinkEntry link : links) {
            white.put(new JSONObject().put("name", link.getPhone_name()).put("phone", link.getPhoneNum()));
        }
        postCloud(message(context, 119).put("Message-body", new JSONObject().put("white", white)), handler);
    }

    private void postCloud(JSONObject message, JsonResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("jsonStringAndroid", StringEncoder.encode(message.toString(), "utf-8"));
        httpClient.post(CLOUD_URL, params, handler);
    }

    private static JSONObject message(Context context, int uuid) throws JSONException {
        ClientInfoSender.getInstance(context);
        return new JSONObject().put("IMEI", ClientInfoSender.imei).put("IMSI", ClientInfoSender.imsi).put("UUID", uuid)
                .put("VERSION", ClientInfoSender.version);
    }
}
