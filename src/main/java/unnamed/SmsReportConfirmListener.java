/*
 * Handles the buttons of the report-SMS dialog (id 0). On the left button it reads each picked SMS
 * from the inbox, saves it as a report and collects its sender into the fragment's
 * selectedNumbers; any other button drops both selections. If senders are present, it swaps the
 * dialog for the blacklist dialog (id 2), which BlackListConfirmListener handles. On every path
 * past the empty check, it then reloads the report list and posts the unsynced reports to the
 * server, and SmsUploadCallback marks them synced on success.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.module.harass.entity.SmsReportEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SmsReportConfirmListener implements OnClickListener {
    final QuickReportFragment fragment;

    SmsReportConfirmListener(QuickReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View clicked) {
        // With no picked ids there is nothing to report, so the dialog is only closed and no
        // upload is attempted.
        if ((fragment.selectedSmsIds == null) || (fragment.selectedSmsIds.size() == 0)) {
            fragment.dialogFactory.dismiss();
            return;
        }
        switch (clicked.getId()) {
        case R.id.btn_left:
            for (int smsId : fragment.selectedSmsIds) {
                // 读取指定id的短信
                SmsDataManager smsDataManager = fragment.smsProvider;
                Uri baseURI = SmsDataManager.inboxUri;
                List<SmsItem> smsItems = new ArrayList<SmsItem>();
                String[] columns = { "_id", "address", "person", "body", "date", "type" };
                String where = null;
                String[] whereArgs = null;
                // A negative id leaves the filter off, so the query returns the whole inbox newest
                // first, and only its first row, the latest message, is reported below.
                if (smsId >= 0) {
                    where = " _id = ? ";
                    whereArgs = new String[] { Integer.toString(smsId) };
                }
                // The query goes through the context held by SmsDataManager against its inbox Uri.
                // A null cursor leaves smsItems empty, and the id is then skipped.
                Cursor cursor = smsDataManager.context.getContentResolver().query(baseURI, columns, where, whereArgs,
                        "date desc");
                if (cursor != null) {
                    int idColumn = cursor.getColumnIndex("_id");
                    int numberColumn = cursor.getColumnIndex("address");
                    int contentColumn = cursor.getColumnIndex("body");
                    int timeColumn = cursor.getColumnIndex("date");
                    int typeColumn = cursor.getColumnIndex("type");
                    while (cursor.moveToNext()) {
                        SmsItem item = new SmsItem();

                        item.id = cursor.getInt(idColumn);
                        String rawNumber = cursor.getString(numberColumn);
                        // The sender is formatted with formatForStorage before use, and this
                        // formatted value is what the report stores and what the duplicate check
                        // below compares.
                        String formattedNumber = PhoneNumberHelper.formatForStorage(rawNumber);
                        item.address = formattedNumber;

                        long timeMillis = cursor.getLong(timeColumn);
                        item.date = timeMillis;

                        String body = cursor.getString(contentColumn);
                        item.body = body;

                        String type = cursor.getString(typeColumn);
                        int intType = Integer.parseInt(type);
                        item.type = intType;

                        smsItems.add(item);
                    }
                    cursor.close();
                }

                // 将读取出来的单条短信保存到举报表
                if (smsItems.isEmpty()) {
                    continue;
                }
                SmsItem smsItem = smsItems.get(0);
                SmsReportEntity reportEntity = new SmsReportEntity();
                reportEntity.setAddress(smsItem.address);
                reportEntity.setContent(smsItem.body);
                reportEntity.setDate(smsItem.date);
                fragment.smsReportManager.save(reportEntity);

                // 同时提示用户将垃圾短信发送人加入黑名单
                if (fragment.selectedNumbers == null) {
                    fragment.selectedNumbers = new ArrayList<String>();
                }
                // A sender is added only once even when several of its messages are reported, so
                // BlackListConfirmListener handles each number once.
                if (!fragment.selectedNumbers.contains(smsItem.address)) {
                    fragment.selectedNumbers.add(smsItem.address);
                }
            }
            // The ids are cleared after use, while selectedNumbers is kept for the blacklist
            // dialog opened below.
            fragment.selectedSmsIds = null;
            break;
        default:
            // Cancelling drops both selections, so stale senders cannot reach a later blacklist
            // dialog.
            fragment.selectedSmsIds = null;
            fragment.selectedNumbers = null;
            fragment.dialogFactory.dismiss();
            break;
        }
        // selectedNumbers is shared and may still hold numbers from an earlier call pick; any
        // non-empty list opens the blacklist dialog in place of this one.
        if ((fragment.selectedNumbers != null) && (fragment.selectedNumbers.size() > 0)) {
            fragment.dialogFactory.dismiss();
            fragment.createDialog(2, null).show();
        } else {
            fragment.dialogFactory.dismiss();
        }
        fragment.loadSmsList();
        // upload the reports not yet synced with the server
        List<SmsReportEntity> unSyncedEntities = fragment.smsReportManager.getUnsynced();
        if ((unSyncedEntities != null) && (unSyncedEntities.size() != 0)) {
            JsonResponseHandler smsUploadResponseHandler = new SmsUploadCallback(fragment, unSyncedEntities);
            try {
                HttpSender sender = ClientInfoSender.getInstance(fragment.getActivity()).httpSender;
                // The request carries the device fields kept by ClientInfoSender and a
                // Message-body object whose messages array holds one Address, Body and Time entry
                // per report.
                JSONObject requestObject = new JSONObject();
                requestObject.put("IMEI", ClientInfoSender.imei);
                requestObject.put("IMSI", ClientInfoSender.imsi);
                requestObject.put("UUID", 2);
                requestObject.put("VERSION", ClientInfoSender.version);
                JSONObject messageBody = new JSONObject();
                JSONArray smsArray = new JSONArray();
                for (int i = 0; i < unSyncedEntities.size(); i++) {
                    JSONObject smsObject = new JSONObject();
                    SmsReportEntity smsReport = unSyncedEntities.get(i);
                    smsObject.put("Address", smsReport.getAddress());
                    smsObject.put("Body", smsReport.getContent());
                    smsObject.put("Time",
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(smsReport.getDate()));
                    smsArray.put(smsObject);
                }
                messageBody.put("messages", smsArray);
                requestObject.put("Message-body", messageBody);
                sender.postData(requestObject.toString(), smsUploadResponseHandler);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The adapter is refreshed last, after loadSmsList has refilled the shared list with the
        // newly saved reports.
        fragment.smsAdapter.notifyDataSetChanged();
    }
}
