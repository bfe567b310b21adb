package unnamed;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.traffic.TrafficSettingActivity;

/**
 * Saves the chosen day on which the plan starts again and shows it.
 */
final class ClosingDaySaver {
    static void save(TrafficSettingActivity activity) {
        int day = TrafficSettingActivity.getSelectedDay(activity);
        if (day < 1) {
            return;
        }
        TrafficSettingActivity.getTrafficSettings(activity).setSettlementDay(day);
        TrafficSettingActivity.getMonthSettlementPref(activity).setSummary(
                activity.getString(R.string.traffic_month_settlement_date_descpition, day));
    }
}
