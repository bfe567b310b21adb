package unnamed;

import android.widget.SeekBar;

import com.torrovik.mobileguard.toolkit.flashRing.FlashRingActivity;

/** The flash frequency slider: the chosen value is kept in "flashFrequency" once let go. */
public final class FlashSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final FlashRingActivity activity;

    public FlashSeekBarListener(FlashRingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        FlashRingActivity.setFlashFrequency(activity, progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        FlashRingActivity.getPrefs(activity).edit()
                .putInt("flashFrequency", FlashRingActivity.getFlashFrequency(activity)).commit();
    }
}
