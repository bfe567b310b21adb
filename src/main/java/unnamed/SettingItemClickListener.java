package unnamed;

import android.view.View;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.CheckBoxPreference;
import com.torrovik.mobileguard.traffic.TrafficSettingActivity;

/**
 * A row of the traffic settings: the switches change their setting, the others open its dialog;
 * the automatic correction sends the carrier's query SMS and waits for the reply.
 */
public final class SettingItemClickListener implements View.OnClickListener {
    private final TrafficSettingActivity activity;

    public SettingItemClickListener(TrafficSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ConfigManager settings = TrafficSettingActivity.getTrafficSettings(activity);
        switch (v.getId()) {
            case R.id.traffic_open_monitor_cp:
                CheckBoxPreference monitor = TrafficSettingActivity.getOpenMonitorPref(activity);
                monitor.toggleChecked();
                settings.setMonitorEnabled(monitor.isChecked());
                if (monitor.isChecked()) {
                    TrafficSettingActivity.openMonitor(activity);
                } else {
                    TrafficSettingActivity.closeMonitor(activity);
                }
                break;
            case R.id.traffic_month_package_cp:
                TrafficSettingActivity.openMonthPlan(activity);
                break;
            case R.id.traffic_month_settlement_cp:
                TrafficSettingActivity.showClosingDay(activity);
                break;
            case R.id.traffic_correct_cp:
                correct(activity, TrafficSettingActivity.getSimInfoHelper(activity));
                break;
            case R.id.traffic_hand_correct:
                TrafficSettingActivity.showHand(activity);
                break;
            case R.id.traffic_card_cp:
                TrafficSettingActivity.showCardSetting(activity, false);
                break;
            case R.id.traffic_exceed_warning_cp:
                CheckBoxPreference month = TrafficSettingActivity.getExceedWarningPref(activity);
                month.toggleChecked();
                settings.setExceedWarningEnabled(month.isChecked());
                if (month.isChecked()) {
                    TrafficSettingActivity.openStatis(activity);
                } else {
                    TrafficSettingActivity.closeStatis(activity);
                }
                break;
            case R.id.traffic_exceed_day_warning_cp:
                CheckBoxPreference day = TrafficSettingActivity.getExceedDayWarningPref(activity);
                day.toggleChecked();
                settings.setExceedDayWarningEnabled(day.isChecked());
                if (day.isChecked()) {
                    TrafficSettingActivity.openDayStatis(activity);
                } else {
                    TrafficSettingActivity.closeDayStatis(activity);
                }
                break;
            case R.id.traffic_inform_limit_cp:
                TrafficSettingActivity.showMonthTrafficWarn(activity);
                break;
            case R.id.traffic_inform_day_cp:
                TrafficSettingActivity.showDayWarn(activity);
                break;
            case R.id.traffic_clear_cp:
                TrafficSettingActivity.showClear(activity);
                break;
            default:
                break;
        }
    }

    /**
     * Without a query SMS for the SIM, its card is asked for first; else the query goes to the
     * carrier and the reply, when it comes, corrects the used amount.
     */
    static void correct(TrafficSettingActivity activity, SmsReportHelper helper) {
        if (helper.getCorrectionContent().equals("")) {
            TrafficSettingActivity.showCardSetting(activity, true);
            return;
        }
        TrafficSettingActivity.getCorrectionManager(activity).startCorrection(helper.getCorrectionNumber(), activity);
        SmsSender.send(helper.getCorrectionContent(), helper.getCorrectionNumber());
        TrafficSettingActivity.getProgressDialog(activity).setMessage(activity.getString(R.string.traffic_correct_msg));
        TrafficSettingActivity.getProgressDialog(activity).show();
    }
}
