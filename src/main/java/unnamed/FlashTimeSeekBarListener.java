/*
 * Saves the flash count chosen on a seek bar once the user lets go of it. Dragging alone changes
 * nothing because the other two callbacks are empty.
 */
package unnamed;

import android.content.SharedPreferences;
import android.widget.SeekBar;

import com.torrovik.mobileguard.plugin.flashRing.FlashRingActivity;

public final class FlashTimeSeekBarListener
    implements android.widget.SeekBar.OnSeekBarChangeListener
{

	final FlashRingActivity activity;

    private FlashTimeSeekBarListener(FlashRingActivity activity)
    {
        this.activity = activity;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
    }

    public final void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    public final void onStopTrackingTouch(SeekBar seekBar)
    {
        // Progress is offset by one, so position 0 means 1 flash and the shown text never reads 0.
        activity.flashTime = 1 + seekBar.getProgress();
        FlashRingActivity.getSpeedResultView(activity).setText((new StringBuilder(String.valueOf(activity.flashTime))).append("次").toString());
        SharedPreferences.Editor editor = FlashRingActivity.getPrefs(activity).edit();
        boolean flashEnabled = FlashRingActivity.isFlashEnabled(activity);
        editor.putBoolean("isCommingFlash", flashEnabled);
        editor.putInt("flashTime", activity.flashTime);
        // commit writes synchronously, and the switch state is saved together with the count.
        editor.commit();
    }

    public FlashTimeSeekBarListener(FlashRingActivity activity, byte byte0)
    {
        this(activity);
    }
}
