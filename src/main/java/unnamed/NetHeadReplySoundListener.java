package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.harass.net.NetHeadSettingActivity;

/** The reply tone's choice: the setting takes it, the row shows it, the dialog closes. */
public final class NetHeadReplySoundListener implements AdapterView.OnItemClickListener {
    private final NetHeadSettingActivity activity;

    public NetHeadReplySoundListener(NetHeadSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NetHeadSettingActivity.getEntry(activity).song = position;
        NetHeadSettingActivity.getReplySoundPreference(activity)
                .setSummary(activity.getResources().getStringArray(R.array.reply_sound_array)[position]);
        NetHeadSettingActivity.getDialog(activity).dismiss();
    }
}
