package unnamed;

import android.content.SharedPreferences;
import android.widget.SeekBar;

import com.torrovik.mobileguard.plugin.flashRing.FlashRingActivity;

public final class FlashTimeSeekBarListener
    implements android.widget.SeekBar.OnSeekBarChangeListener
{

	final FlashRingActivity activity;

    private FlashTimeSeekBarListener(FlashRingActivity flashringactivity)
    {
        activity = flashringactivity;
    }

    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag)
    {
    }

    public final void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    public final void onStopTrackingTouch(SeekBar seekbar)
    {
        // Progress 0 maps to 1, so the count is never zero.
        activity.flashTime = 1 + seekbar.getProgress();
        FlashRingActivity.getSpeedResultView(activity).setText((new StringBuilder(String.valueOf(activity.flashTime))).append("次").toString());
        SharedPreferences.Editor editor = FlashRingActivity.getPrefs(activity).edit();
        boolean flag = FlashRingActivity.isFlashEnabled(activity);
        // The flash switch is saved again together with the count.
        editor.putBoolean("isCommingFlash", flag);
        int i = activity.flashTime;
        editor.putInt("flashTime", i);
        editor.commit();
    }

    public FlashTimeSeekBarListener(FlashRingActivity flashringactivity, byte byte0)
    {
        this(flashringactivity);
    }
}
