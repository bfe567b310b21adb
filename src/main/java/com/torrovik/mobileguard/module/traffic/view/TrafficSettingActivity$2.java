package com.torrovik.mobileguard.module.traffic.view;

import android.widget.Toast;

/**
 * Shows the message as a long toast, since duration 1 is Toast.LENGTH_LONG. If show throws a
 * NullPointerException, it is printed and the toast is dropped.
 */
final class TrafficSettingActivity$2
  implements Runnable
{
  final TrafficSettingActivity activity;
  final String message;

  TrafficSettingActivity$2(TrafficSettingActivity activity, String message)
  {
    this.activity = activity;
    this.message = message;
  }

  @Override
  public final void run()
  {
    try
    {
      Toast.makeText(activity, message, 1).show();
      return;
    }
    catch (NullPointerException localNullPointerException)
    {
      localNullPointerException.printStackTrace();
    }
  }
}
