package unnamed;

import android.view.View;

import com.torrovik.mobileguard.harass.entity.NetHeadSettingEntry;
import com.torrovik.mobileguard.harass.net.NetHeadSettingActivity;

import java.util.ArrayList;

/**
 * The time dialog's OK button: the ranges typed (times 0 three ranges, 1 the one range) or the
 * night range (times 2) become the setting's and show on their rows.
 */
public final class NetHeadTimeOkListener implements View.OnClickListener {
    private final NetHeadSettingActivity activity;
    private final int times;

    public NetHeadTimeOkListener(NetHeadSettingActivity activity, int times) {
        this.activity = activity;
        this.times = times;
    }

    @Override
    public void onClick(View v) {
        NetHeadSettingEntry entry = NetHeadSettingActivity.getEntry(activity);
        StringBuffer first = NetHeadSettingActivity.getTimeBuffer1(activity).append(NetHeadSettingActivity.getStartEdit1(activity).getText())
                .append("-").append(NetHeadSettingActivity.getEndEdit1(activity).getText());
        if (times == 2) {
            entry.night_time = first.toString();
            NetHeadSettingActivity.getNightTimePreference(activity).setSummary(entry.night_time);
        } else {
            NetHeadSettingActivity.setHeadTime1(activity, first.toString());
            if (times == 0) {
                NetHeadSettingActivity.setHeadTime2(activity, NetHeadSettingActivity.getTimeBuffer2(activity)
                        .append(NetHeadSettingActivity.getStartEdit2(activity).getText()).append("-")
                        .append(NetHeadSettingActivity.getEndEdit2(activity).getText()).toString());
                NetHeadSettingActivity.setHeadTime3(activity, NetHeadSettingActivity.getTimeBuffer3(activity)
                        .append(NetHeadSettingActivity.getStartEdit3(activity).getText()).append("-")
                        .append(NetHeadSettingActivity.getEndEdit3(activity).getText()).toString());
            }
            entry.time = new ArrayList<String>();
            entry.time.add(NetHeadSettingActivity.getHeadTime1(activity));
            entry.time.add(NetHeadSettingActivity.getHeadTime2(activity));
            entry.time.add(NetHeadSettingActivity.getHeadTime3(activity));
            NetHeadSettingActivity.getInterceptTimePreference(activity).setSummary(times == 0
                    ? entry.time.get(0) + "," + entry.time.get(1) + "," + entry.time.get(2) : entry.time.get(0));
        }
        NetHeadSettingActivity.setTimeDialogShown(activity, false);
        NetHeadSettingActivity.getDialog(activity).dismiss();
    }
}
