/*
 * Keeps HomeActivity's three tab labels in step with its ViewPager: the selected page's label gets
 * the focused color and the other two the unfocused one. Selecting page 2 also broadcasts
 * "more_action_view_show", as TabClickListener does for tab 2. Scroll callbacks are ignored.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.home.HomeActivity;

public final class HomePageChangeListener implements ViewPager.OnPageChangeListener {
    final HomeActivity activity;

    public HomePageChangeListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Page 0 is the quick report label, page 1 the main label and page 2 the more-function
        // label. Other positions change no colors.
        switch (position) {
            case 0:
                HomeActivity.getQuickReportView(this.activity).setTextColor(this.activity.getResources().getColor(R.color.text_focused_color));
                HomeActivity.getMainView(this.activity).setTextColor(this.activity.getResources().getColor(R.color.text_unfocused_color));
                HomeActivity.getMoreFunctionView(this.activity).setTextColor(this.activity.getResources().getColor(R.color.text_unfocused_color));
                break;
            case 1:
                HomeActivity.getQuickReportView(this.activity).setTextColor(this.activity.getResources().getColor(R.color.text_unfocused_color));
                HomeActivity.getMainView(this.activity).setTextColor(this.activity.getResources().getColor(R.color.text_focused_color));
                HomeActivity.getMoreFunctionView(this.activity).setTextColor(this.activity.getResources().getColor(R.color.text_unfocused_color));
                break;
            case 2:
                HomeActivity.getQuickReportView(this.activity).setTextColor(this.activity.getResources().getColor(R.color.text_unfocused_color));
                HomeActivity.getMainView(this.activity).setTextColor(this.activity.getResources().getColor(R.color.text_unfocused_color));
                HomeActivity.getMoreFunctionView(this.activity).setTextColor(this.activity.getResources().getColor(R.color.text_focused_color));
                this.activity.sendBroadcast(new Intent("more_action_view_show"));
                break;
        }
        // This sits outside the switch, so every selected position is recorded, including ones the
        // switch does not handle.
        HomeActivity.currentPage = position;
    }
}
