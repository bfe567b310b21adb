package unnamed;

import android.widget.SeekBar;
import android.widget.TextView;

import com.torrovik.mobileguard.traffic.TrafficSettingActivity;

/**
 * The seek bar sets the warning level (percent) and shows it.
 */
public final class WarnSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final TrafficSettingActivity activity;
    private final TextView text;

    public WarnSeekBarListener(TrafficSettingActivity activity, TextView text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        TrafficSettingActivity.setWarnPercent(activity, progress);
        text.setText(progress + "%");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
