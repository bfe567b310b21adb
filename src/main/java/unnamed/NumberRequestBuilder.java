package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import com.torrovik.mobileguard.harass.entity.NumberReport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the messages of the older screens' server requests.
 */
public final class NumberRequestBuilder {
    /**
     * The update check: this client's version and its version type ("00" for the plain build).
     */
    public static String build(Context context, String versionType)
            throws PackageManager.NameNotFoundException, JSONException {
        ClientInfoSender.getInstance(context);
        return new JSONObject().put("IMEI", ClientInfoSender.imei).put("IMSI", ClientInfoSender.imsi).put("UUID", 24)
                .put("VERSION", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName)
                .put("Message-body", new JSONObject().put("versionType", versionType)).toString();
    }

    /** A user's mark of a number (UUID 3, as ClientInfoSender.uploadNumberRemarks sends marks). */
    public static String buildRequest(Context context, NumberReport report) throws JSONException {
        ClientInfoSender.getInstance(context);
        JSONObject phone = new JSONObject().put("Address", report.getPhoneNumber()).put("ReportType", report.getRemark())
                .put("ReportCtt", report.getContent() == null ? "" : report.getContent());
        return new JSONObject().put("IMEI", ClientInfoSender.imei).put("IMSI", ClientInfoSender.imsi).put("UUID", 3)
                .put("VERSION", ClientInfoSender.version)
                .put("Message-body", new JSONObject().put("phones", new org.json.JSONArray().put(phone))).toString();
    }

    public static String build(Context context, NumberReport report) throws JSONException {
        return buildRequest(context, report);
    }

    /** The query for the marks that users gave a number. */
    public static String buildNumberQuery(Context context, String number) throws JSONException {
        ClientInfoSender.getInstance(context);
        return MessageBuilder.buildPhoneMessage(number);
    }

    /** The cloud check of APK MD5s (UUID 12), as VirusReporter sends it. */
    public static String buildRequestJson(Context context, java.util.List<String> md5s) throws JSONException {
        ClientInfoSender.getInstance(context);
        org.json.JSONArray messages = new org.json.JSONArray();
        for (String md5 : md5s) {
            messages.put(new JSONObject().put("MD5", md5));
        }
        return new JSONObject().put("IMEI", ClientInfoSender.imei).put("IMSI", ClientInfoSender.imsi).put("UUID", 12)
                .put("VERSION", ClientInfoSender.version).put("Message-body", new JSONObject().put("messages", messages))
                .toString();
    }

    /** SMS reported as spam (UUID 2, as the module version's report sends them), told as the older client's. */
    public static String build(Context context, java.util.List<com.torrovik.mobileguard.harass.entity.SmsReportEntry> reports)
            throws PackageManager.NameNotFoundException, JSONException {
        ClientInfoSender.getInstance(context);
        org.json.JSONArray messages = new org.json.JSONArray();
        for (com.torrovik.mobileguard.harass.entity.SmsReportEntry report : reports) {
            messages.put(new JSONObject().put("Address", report.address).put("Body", report.content)
                    .put("Time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(report.date))));
        }
        return new JSONObject().put("IMEI", ClientInfoSender.imei).put("IMSI", ClientInfoSender.imsi).put("UUID", 2)
                .put("VERSION", ClientInfoSender.version).put("CLIENT", "older").put("Message-body", new JSONObject().put("messages", messages))
                .toString();
    }
}
