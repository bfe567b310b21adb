package com.torrovik.mobileguard.module.traffic.view;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Keeps the percent label in step with the month alert seek bar. It reads the bar it holds, which
 * is the bar it is attached to, and ignores the callback arguments. The touch callbacks do
 * nothing.
 */
final class TrafficSettingActivity$5
  implements SeekBar.OnSeekBarChangeListener
{
  final TrafficSettingActivity activity;
  final TextView percentView;
  final SeekBar seekBar;

  TrafficSettingActivity$5(TrafficSettingActivity activity, TextView percentView, SeekBar seekBar)
  {
    this.activity = activity;
    this.percentView = percentView;
    this.seekBar = seekBar;
  }

  @Override
  public final void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean)
  {
    percentView.setText(seekBar.getProgress() + "%");
  }

  @Override
  public final void onStartTrackingTouch(SeekBar paramSeekBar)
  {
  }

  @Override
  public final void onStopTrackingTouch(SeekBar paramSeekBar)
  {
  }
}
