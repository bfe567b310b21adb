/*
 * Switches the traffic activity's pager to the tab index given at construction when its view is
 * clicked.
 */
package unnamed;

import android.view.View;

import com.torrovik.mobileguard.module.traffic.TrafficActivity;

public final class TrafficTabClickListener implements View.OnClickListener
{
    public TrafficTabClickListener(TrafficActivity activity, int index)
    {
        this.activity = activity;
        tabIndex = 0;
        // The index is stored as given, with no range check against the pager's pages.
        tabIndex = index;
    }

    @Override
    public void onClick(View v){
        TrafficActivity.getViewPager().setCurrentItem(tabIndex);
    }

    private int tabIndex;
    final TrafficActivity activity;
}
