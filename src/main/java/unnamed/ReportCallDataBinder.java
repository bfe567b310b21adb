package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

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

    /** The complaint dialog's first button: an SMS to the 12321 reporting centre naming the number. */
    public static final class ComplaintSmsClickListener implements View.OnClickListener {
        private final ReportCallDataBinder binder;
        private final String number;
        private final Activity activity;

        public ComplaintSmsClickListener(ReportCallDataBinder binder, String number, Activity activity) {
            this.binder = binder;
            this.number = number;
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:12321"));
            intent.putExtra("sms_body", number);
            activity.startActivity(intent);
        }
    }

    /** The complaint dialog's second button: dials the 12321 reporting centre. */
    public static final class ComplaintDialClickListener implements View.OnClickListener {
        private final ReportCallDataBinder binder;
        private final String number;
        private final Activity activity;

        public ComplaintDialClickListener(ReportCallDataBinder binder, String number, Activity activity) {
            this.binder = binder;
            this.number = number;
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:12321")));
        }
    }

    /** The complaint dialog's cancel button. */
    public static final class ComplaintCancelClickListener implements View.OnClickListener {
        private final ReportCallDataBinder binder;
        private final AlertDialogBuilder builder;
        private final Activity activity;

        public ComplaintCancelClickListener(ReportCallDataBinder binder, AlertDialogBuilder builder, Activity activity) {
            this.binder = binder;
            this.builder = builder;
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            builder.dialog.dismiss();
        }
    }
}
