package com.torrovik.mobileguard.module.traffic.view;

import android.view.View;

import com.torrovik.mobileguard.components.TitleBar;

/**
 * Title bar handler for this screen. The left button closes the activity and the right-hand
 * buttons do nothing.
 */
final class TrafficSettingActivity$1
  implements TitleBar.TitleClickListener
{
  final TrafficSettingActivity activity;

  TrafficSettingActivity$1(TrafficSettingActivity activity) {
	  this.activity = activity;
  }

  @Override
  public final void onLeftClicked(View TitleBar, View button) {
	  activity.finish();
  }

  @Override
  public final void onRight2Clicked(View TitleBar, View button) {
  }

  @Override
  public final void onRightClicked(View TitleBar, View button) {
  }
}
