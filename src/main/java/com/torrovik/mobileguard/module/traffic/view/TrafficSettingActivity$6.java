package com.torrovik.mobileguard.module.traffic.view;

import android.view.View;
import android.widget.SeekBar;

import com.torrovik.mobileguard.R;

import unnamed.TrafficStore;
import unnamed.TrafficManager;

/**
 * Buttons of the month percent dialog. btn_left saves the bar's progress (0 to 100), resets the
 * month warn-line flag and redraws the rows. Any other button closes the dialog without saving.
 */
final class TrafficSettingActivity$6
  implements View.OnClickListener
{
  final TrafficSettingActivity activity;
  final SeekBar seekBar;

  TrafficSettingActivity$6(TrafficSettingActivity activity, SeekBar seekBar)
  {
    this.activity = activity;
    this.seekBar = seekBar;
  }

  @Override
  public final void onClick(View view)
  {
    switch (view.getId())
    {
    default:
      activity.dialogFactory.dismiss();
      return;
    case R.id.btn_left:
    	TrafficManager.setMonthWarnPercent(seekBar.getProgress());
        TrafficStore.getInstance(activity);
        TrafficStore.setMonthWarnLine(false);
        activity.updateViews();
        activity.dialogFactory.dismiss();
        return;
    }
  }
}
