package unnamed;

import android.view.View;

import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.module.softwaremanager.controller.SoftWareManagerActivity;

/**
 * The left title button closes the activity. Both right-hand buttons do nothing.
 */
public final class TitleBarClickListener
  implements TitleBar.TitleClickListener
{
  final SoftWareManagerActivity activity;

  public TitleBarClickListener(SoftWareManagerActivity paramActivity)
  {
    this.activity = paramActivity;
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
