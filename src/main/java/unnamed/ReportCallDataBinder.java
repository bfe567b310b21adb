package unnamed;

import android.content.ContentValues;
import android.net.Uri;

import com.soldabex.safe.base.databind.DataBinder;
import com.soldabex.safe.module.report.call.model.entity.ReportCallEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Keeps the reported calls: each number is marked with its report type in the version's database
 * (through base.DBHelperManagerProvider), and the report goes to the server.
 */
public class ReportCallDataBinder implements DataBinder {
    public static final Uri MARKED_URI = Uri.parse("content://com.soldabex.safe.yd.dbhelpermanager.provider/phone_number_marked");

    public void reportEntities(List<ReportCallEntity> entities, String userId) {
        JSONArray phones = new JSONArray();
        try {
            for (ReportCallEntity entity : entities) {
                ContentValues values = new ContentValues();
                values.put("number", entity.number);
                values.put("type", entity.reportType.getType());
                values.put("time", entity.time);
                AppContext.instance.context.getContentResolver().insert(MARKED_URI, values);
                phones.put(new JSONObject().put("Address", entity.number).put("ReportType", String.valueOf(entity.reportType.getType()))
                        .put("ReportCtt", entity.reportType.getName()).put("ReportTime", entity.time));
            }
            // The number report that the server counts the marks of numbers from (kind 3).
            JSONObject message = new JSONObject().put("UUID", 3)
                    .put("Message-body", new JSONObject().put("userId", userId).put("phones", phones));
            HttpRequestExecutor.execute(message, new ResponseCallback<JSONObject>());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
