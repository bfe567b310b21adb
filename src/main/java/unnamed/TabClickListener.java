/*
 * Click handler for one HomeActivity tab. It switches the activity's ViewPager to the tab's index,
 * and for index 2 it sends the same "more_action_view_show" broadcast as HomePageChangeListener.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.torrovik.mobileguard.home.HomeActivity;

public final class TabClickListener implements View.OnClickListener {
    final HomeActivity activity;
    private int tabIndex;

    public TabClickListener(HomeActivity activity, int tabIndex) {
        this.tabIndex = 0;
        this.activity = activity;
        this.tabIndex = tabIndex;
    }

    @Override
    public final void onClick(View v) {
        HomeActivity.getPager(this.activity).setCurrentItem(this.tabIndex);
        if (this.tabIndex == 2) {
            Intent intent = new Intent("more_action_view_show");
            this.activity.sendBroadcast(intent);
        }
    }
}
