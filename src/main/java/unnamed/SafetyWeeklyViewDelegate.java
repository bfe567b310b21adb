package unnamed;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.soldabex.safe.R;
import com.soldabex.safe.base.view.ViewDelegate;
import com.soldabex.safe.component.banner.IndicatorView;
import com.soldabex.safe.module.msgcenter.model.SafeReportEntity;

/** The weekly report's views: its period, and a page for each of its figures over a colour of its own. */
public class SafetyWeeklyViewDelegate extends ViewDelegate implements ViewPager.OnPageChangeListener {
    public SafeReportEntity reportEntity;
    public TextView periodView;
    public FrameLayout topBackground;
    public ViewPager viewPager;
    public IndicatorView indicatorView;
    public WeeklyPagerAdapter pagerAdapter;
    public final String[] colors = {"#1E88E5", "#43A047", "#FB8C00"};

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_safety_weekly;
    }

    @Override
    public void onPageSelected(int position) {
        topBackground.setBackgroundColor(Color.parseColor(colors[position]));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
