/*
 * Keeps the two traffic tabs in step with the pager. Selecting page 0 styles the monitor label as
 * focused and the app-manager label as unfocused. Page 1 does the reverse, each label's text color
 * and background updated together. Every selection, including other positions, is then recorded on
 * the activity through setCurrentPage.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.module.traffic.TrafficActivity;

public final class TrafficPageChangeListener
    implements ViewPager.OnPageChangeListener
{
    public TrafficPageChangeListener(TrafficActivity activity, Context context)
    {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onPageScrollStateChanged(int state){
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
    }

    @Override
    public void onPageSelected(int position){
        switch(position){
        // Positions other than 0 and 1 leave both labels' styles unchanged.
        default: break;
        case 0:
            TrafficActivity.getMonitorText(activity).setTextColor(context.getResources().getColor(R.color.text_focused_color));
            TrafficActivity.getMonitorText(activity).setBackgroundResource(R.drawable.fragment_title_bg_focused);
            TrafficActivity.getAppManagerText(activity).setTextColor(context.getResources().getColor(R.color.text_unfocused_color));
            TrafficActivity.getAppManagerText(activity).setBackgroundResource(R.drawable.fragment_title_bg_unfocused);
            break;

        case 1:
            TrafficActivity.getAppManagerText(activity).setTextColor(context.getResources().getColor(R.color.text_focused_color));
            TrafficActivity.getAppManagerText(activity).setBackgroundResource(R.drawable.fragment_title_bg_focused);
            TrafficActivity.getMonitorText(activity).setTextColor(context.getResources().getColor(R.color.text_unfocused_color));
            TrafficActivity.getMonitorText(activity).setBackgroundResource(R.drawable.fragment_title_bg_unfocused);
            break;
        }
        // Runs after the styling, for every position, so the activity's current page always
        // follows the pager.
        TrafficActivity.setCurrentPage(activity, position);
    }

    final TrafficActivity activity;
    /**
     * Used only to resolve color resources.
     */
    private Context context;
}
