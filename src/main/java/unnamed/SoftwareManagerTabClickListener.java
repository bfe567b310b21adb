/*
 * On click, moves the activity's pager to the tab index fixed at construction. The pager is
 * reached through a static accessor on the activity.
 */
package unnamed;

import android.view.View;

import com.torrovik.mobileguard.module.softwaremanager.controller.SoftWareManagerActivity;

public final class SoftwareManagerTabClickListener implements View.OnClickListener
{
  private int tabIndex = 0;
  final SoftWareManagerActivity activity;

  public SoftwareManagerTabClickListener(SoftWareManagerActivity activity, int tabIndex)
  {
    this.activity = activity;
    this.tabIndex = tabIndex;
  }

  @Override
  public final void onClick(View view)
  {
    SoftWareManagerActivity.getPager(this.activity).setCurrentItem(this.tabIndex);
  }
}
