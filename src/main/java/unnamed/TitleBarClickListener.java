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

  public TitleBarClickListener(SoftWareManagerActivity paramActivity)
  {
    this.activity = paramActivity;
  }

  public TitleBarClickListener(MainSetActivity paramActivity)
  {
    this.activity = paramActivity;
  }

  public TitleBarClickListener(com.torrovik.mobileguard.traffic.TrafficSettingActivity paramActivity)
  {
    this.activity = paramActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (paramView.getId() == R.id.tb_leftbtn) {
      this.activity.finish();
    }
  }

  @Override
  public final void onLeftClicked(View paramView1, View paramView2)
  {
	  this.activity.finish();
  }

  @Override
  public final void onRight2Clicked(View paramView1, View paramView2)
  {
  }

  @Override
  public final void onRightClicked(View paramView1, View paramView2)
  {
  }
}
