package unnamed;

import android.support.v4.view.ViewPager;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.toolkit.softManage.ui.SoftManagersActivity;

/** The older software manager's pages: the shown page's tab is marked and the line moves under it. */
public final class SoftPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final SoftManagersActivity activity;

    public SoftPageChangeListener(SoftManagersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        int focused = activity.getResources().getColor(R.color.text_focused_color);
        int unfocused = activity.getResources().getColor(R.color.text_unfocused_color);
        SoftManagersActivity.getSystemTab(activity).setTextColor(position == 0 ? focused : unfocused);
        SoftManagersActivity.getApkTab(activity).setTextColor(position == 1 ? focused : unfocused);
        SoftManagersActivity.getBottomLine(activity).setTranslationX(position * SoftManagersActivity.getHalfWidth(activity));
    }
}
