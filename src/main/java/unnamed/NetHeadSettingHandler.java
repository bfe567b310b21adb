package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.harass.entity.NetHeadSettingEntry;
import com.torrovik.mobileguard.harass.net.NetHeadSettingActivity;

import java.util.ArrayList;

/**
 * The network interception settings screen's handler: 1 shows the setting that the cloud answered
 * (saved by NetHeadSettingQueryHandler), 2 tells how many contacts went to the white list (arg1).
 */
public final class NetHeadSettingHandler extends Handler {
    private final NetHeadSettingActivity activity;

    public NetHeadSettingHandler(NetHeadSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2) {
            Toast.makeText(activity, activity.getString(R.string.net_contacts_synced, msg.arg1), Toast.LENGTH_SHORT).show();
            return;
        }
        SettingsManager settings = NetHeadSettingActivity.getSettings(activity);
        NetHeadSettingEntry entry = NetHeadSettingActivity.getEntry(activity);
        entry.result = settings.getNetHeadResult();
        entry.mode = settings.getMode();
        NetHeadSettingActivity.setHeadTime1(activity, settings.getHeadTime1());
        NetHeadSettingActivity.setHeadTime2(activity, settings.getHeadTime2());
        NetHeadSettingActivity.setHeadTime3(activity, settings.getHeadTime3());
        entry.time = new ArrayList<String>();
        entry.time.add(settings.getHeadTime1());
        entry.time.add(settings.getHeadTime2());
        entry.time.add(settings.getHeadTime3());
        entry.night_status = settings.getNightStatus();
        entry.night_time = settings.getNightTime();
        entry.white_status = settings.getWhiteStatus();
        entry.upDate = settings.getUpContact();
        entry.song = settings.getSoundType();
        if (!entry.result) {
            NetHeadSettingActivity.getInterceptPreference(activity).setSummary(activity.getString(R.string.net_head_severce));
        } else if (entry.mode == 0) {
            NetHeadSettingActivity.getInterceptPreference(activity).setSummary(activity.getString(R.string.net_summary_carry));
        } else {
            NetHeadSettingActivity.getInterceptPreference(activity).setSummary(activity.getString(R.string.net_summary_carry_two));
        }
        NetHeadSettingActivity.getInterceptTimePreference(activity).setSummary(entry.mode == 0
                ? entry.time.get(0) + "," + entry.time.get(1) + "," + entry.time.get(2) : entry.time.get(0));
        NetHeadSettingActivity.getNightTimePreference(activity).setSummary(entry.night_time);
        NetHeadSettingActivity.getNightInterceptPreference(activity).setChecked(entry.night_status);
        NetHeadSettingActivity.getNightWhitelistPreference(activity).setChecked(entry.white_status);
        NetHeadSettingActivity.getReplySoundPreference(activity)
                .setSummary(activity.getResources().getStringArray(R.array.reply_sound_array)[entry.song]);
    }
}
