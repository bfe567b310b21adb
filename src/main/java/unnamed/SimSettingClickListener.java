/*
 * Handles the two buttons of the SIM setting dialog. The middle button only closes it. The left
 * button saves the four selected codes into TrafficPrefs and looks up a query SMS text and
 * recipient number for that area and card type. It stores them as "content;number" and, when
 * adjustTraffic is set, sends that SMS and starts TrafficService with the number.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.components.DialogFactory;
import com.torrovik.mobileguard.module.traffic.service.TrafficService;

import java.util.Calendar;
import java.util.List;

public final class SimSettingClickListener
    implements android.view.View.OnClickListener
{

    private Context context;
    private DialogFactory dialog;
    private boolean adjustTraffic;
    private TrafficPrefs config;
    /**
     * The same list object that SimSpinnerListener rewrites as spinners change; it holds the
     * province, city, operator and card type codes at indexes 0 to 3.
     */
    private List<String> values;

    public SimSettingClickListener(Context context, DialogFactory dialogFactory, List<String> list, boolean adjustTraffic)
    {
        this.context = context;
        dialog = dialogFactory;
        config = TrafficPrefs.getInstance(context.getApplicationContext());
        values = list;
        this.adjustTraffic = adjustTraffic;
    }

    @Override
    public final void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_middle:
                dialog.dismiss();
                break;

            case R.id.btn_left:
                String SQL_QUERY_CARD_SMS_INFO = "select  scan_sms,scan_number from llcx where area_no=? and card_type=?";
                TrafficPrefs.prefs.putBoolean3(SimInfoConstants.KEY_HAD_USER_SET_SIM_INFO, true);
                TrafficPrefs.setSimProvince(values.get(0));
                TrafficPrefs.setSimCity(values.get(1));
                TrafficPrefs.setSimOperator(values.get(2));
                TrafficPrefs.setSimBrand(values.get(3));
                String card_type = values.get(3);
                AreaDatabase areaDatabase = AreaDatabase.getInstance(context);
                String queryNo = values.get(0);

                int MSG_CONTENT_INDEX = 0;
                int MSG_RECEIVER_NUM_INDEX = 1;
                String[] msgArr = new String[2];
                // If several rows match, the last one read wins; if none match, both entries stay
                // null.
                Cursor cursor = areaDatabase.db.rawQuery(SQL_QUERY_CARD_SMS_INFO, new String[]{queryNo, card_type});
                while (cursor.moveToNext()) {
                    msgArr[MSG_CONTENT_INDEX] = cursor.getString(MSG_CONTENT_INDEX);
                    msgArr[MSG_RECEIVER_NUM_INDEX] = cursor.getString(MSG_RECEIVER_NUM_INDEX);
                }

                cursor.close();
                // Only for area code "311", the text "yyyyMM" is replaced by the current year plus
                // a two-digit month; month 3, for example, adds "03" after the year.
                if (values.get(0).equals("311") && msgArr[MSG_CONTENT_INDEX].contains("yyyyMM")) {
                    Calendar calendar = Calendar.getInstance();
                    int month = calendar.get(Calendar.MONTH) + 1;
                    String msgSendTime;
                    if (month < 10)
                        msgSendTime = "0" + month;
                    else
                        msgSendTime = String.valueOf(month);

                    msgArr[MSG_CONTENT_INDEX] = msgArr[MSG_CONTENT_INDEX].replace("yyyyMM", calendar.get(Calendar.YEAR) + msgSendTime);
                }

                LogUtil.error(SimSettingDialogs.class.getSimpleName(), (new StringBuilder()).append(values.get(0)).append("---").append(values.get(1)).append("---").append(values.get(2)).append("---").append(values.get(3)).append("---").append(msgArr[MSG_CONTENT_INDEX]).append("---").append(msgArr[MSG_RECEIVER_NUM_INDEX]).toString());

                String content = msgArr[MSG_CONTENT_INDEX] + ";" + msgArr[MSG_RECEIVER_NUM_INDEX];
                // Saved whether or not adjustTraffic is set.
                TrafficPrefs.prefs.putString2("query_cellular_sms_content", content);
                dialog.dismiss();
                if (adjustTraffic)
                {
                    // The SMS is sent before TrafficService is started with the register action,
                    // and the recipient number is passed to the service as the "number" extra.
                    SimSettingDialogs.sendSms(msgArr[MSG_RECEIVER_NUM_INDEX], msgArr[MSG_CONTENT_INDEX]);
                    LogUtil.error((new StringBuilder()).append(SimSettingDialogs.class.getSimpleName()).append("-----流量校正：").append(msgArr[MSG_CONTENT_INDEX]).append("---").append(msgArr[MSG_RECEIVER_NUM_INDEX]).toString());
                    Intent intent = new Intent(context, TrafficService.class);
                    intent.putExtra("number", msgArr[MSG_RECEIVER_NUM_INDEX]);
                    intent.setAction("traffic_adjust_sms_listener_register_action");
                    context.startService(intent);
                    Toast.makeText(context, R.string.adjusting_traffic_now, Toast.LENGTH_SHORT).show();
                    // Set here and cleared by TrafficSmsEvent when a server reply yields totals.
                    SimInfoConstants.debugFlag = true;
                }
                break;
        }
    }
}
