package unnamed;

import android.view.View;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.harass.entity.NetHeadSettingEntry;
import com.torrovik.mobileguard.harass.net.NetHeadSettingActivity;

/**
 * The mode dialog's rows: the first turns the network interception on or off, the other two
 * choose three time ranges (mode 0) or one (mode 1), which turns it on.
 */
public final class NetHeadModeClickListener implements View.OnClickListener {
    private final NetHeadSettingActivity activity;

    public NetHeadModeClickListener(NetHeadSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NetHeadSettingEntry entry = NetHeadSettingActivity.getEntry(activity);
        if (v.getId() == R.id.harass_cloud_setting_setMode) {
            entry.result = !entry.result;
        } else {
            entry.result = true;
            entry.mode = v.getId() == R.id.harass_cloud_setting_setMode1 ? 0 : 1;
        }
        NetHeadSettingActivity.getModePreference(activity).setChecked(entry.result);
        NetHeadSettingActivity.getMode1Preference(activity).setChecked(entry.result && entry.mode == 0);
        NetHeadSettingActivity.getMode2Preference(activity).setChecked(entry.result && entry.mode == 1);
        String times = NetHeadSettingActivity.getHeadTime1(activity);
        if (!entry.result) {
            NetHeadSettingActivity.getInterceptPreference(activity).setSummary(activity.getString(R.string.net_head_severce));
        } else if (entry.mode == 0) {
            NetHeadSettingActivity.getInterceptPreference(activity).setSummary(activity.getString(R.string.net_summary_carry));
            times += "," + NetHeadSettingActivity.getHeadTime2(activity) + "," + NetHeadSettingActivity.getHeadTime3(activity);
        } else {
            NetHeadSettingActivity.getInterceptPreference(activity).setSummary(activity.getString(R.string.net_summary_carry_two));
        }
        NetHeadSettingActivity.getInterceptTimePreference(activity).setSummary(times);
        NetHeadSettingActivity.getSettings(activity).put("call_nethead_result", entry.result);
        NetHeadSettingActivity.setModeDialogShown(activity, false);
        NetHeadSettingActivity.getDialog(activity).dismiss();
    }
}
