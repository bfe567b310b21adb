package unnamed;

import android.app.Activity;
import android.view.View;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.home.MainSetActivity;
import com.torrovik.mobileguard.module.softwaremanager.controller.SoftWareManagerActivity;

/**
 * The left title button closes the activity. Both right-hand buttons do nothing. The older
 * settings screen's title bar uses it as a plain click listener, telling the back button by id.
 */
public final class TitleBarClickListener
  implements TitleBar.TitleClickListener, View.OnClickListener
{
  final Activity activity;

  public TitleBarClickListener(SoftWareManagerActivity activity)
  {
    this.activity = activity;
  }

  public TitleBarClickListener(MainSetActivity activity)
  {
    this.activity = activity;
  }

  public TitleBarClickListener(com.torrovik.mobileguard.traffic.TrafficSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    if (view.getId() == R.id.tb_leftbtn) {
      this.activity.finish();
    }
  }

  @Override
  public final void onLeftClicked(View button, View titleBar)
  {
	  this.activity.finish();
  }

  @Override
  public final void onRight2Clicked(View button, View titleBar)
  {
  }

  @Override
  public final void onRightClicked(View button, View titleBar)
  {
  }
}
