/*
 * Saves the low-battery threshold chosen on a seek bar once the user releases it, updates its
 * label and recomputes FlashRingActivity.lowPower. FlashRingControlHandler checks that flag before
 * starting a flash. Dragging alone does nothing, since the other callbacks are empty.
 */
package unnamed;

import android.content.SharedPreferences;
import android.widget.SeekBar;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.plugin.flashRing.FlashRingActivity;

public final class PowerSeekBarListener
    implements android.widget.SeekBar.OnSeekBarChangeListener
{

	final FlashRingActivity activity;

	private PowerSeekBarListener(FlashRingActivity activity)
	{
		this.activity = activity;
	}

	public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser)
	{
	}

	public final void onStartTrackingTouch(SeekBar seekbar)
	{
	}

	public final void onStopTrackingTouch(SeekBar seekbar)
	{
		FlashRingActivity.setPowerSet(activity, seekbar.getProgress());
		// 0 is raised to 1, so the stored threshold is at least 1 percent.
		if(FlashRingActivity.getPowerSet(activity) == 0)
			FlashRingActivity.setPowerSet(activity, 1);
		Object formatArgs[] = new Object[1];
		int i = FlashRingActivity.getPowerSet(activity);
		// The number goes into the format string as text with a percent sign, for example "20%".
		formatArgs[0] = (new StringBuilder(String.valueOf(i))).append("%").toString();
		String text = String.format(activity.getResources().getString(R.string.low_power_close_flashRing), formatArgs);
		FlashRingActivity.getLowPowerView(activity).setText(text);
		SharedPreferences.Editor editor = FlashRingActivity.getPrefs(activity).edit();
		boolean flashEnabled = FlashRingActivity.isFlashEnabled(activity);
		editor.putBoolean("isCommingFlash", flashEnabled);
		int j = FlashRingActivity.getPowerSet(activity);
		editor.putInt("powerSet", j);
		editor.commit();
		// Only a strictly lower battery counts as low: with a threshold of 20, battery 19 sets
		// lowPower and 20 clears it.
		if(FlashRingActivity.batteryLevel < FlashRingActivity.getPowerSet(activity))
			FlashRingActivity.lowPower = true;
		else
			FlashRingActivity.lowPower = false;
	}

	public PowerSeekBarListener(FlashRingActivity activity, byte unused)
	{
		this(activity);
	}
}
