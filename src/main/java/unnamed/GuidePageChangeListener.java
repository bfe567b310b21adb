package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.torrovik.mobileguard.guide.GuideActivity;

/**
 * Marks the first or the last page in the guide's indicator, and shows the highlight of the last
 * page once it is reached.
 */
public final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    private final GuideActivity activity;

    public GuidePageChangeListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        GuideActivity.getPoint1Image(activity).setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        GuideActivity.getPoint3Image(activity).setVisibility(position == 2 ? View.VISIBLE : View.INVISIBLE);
        if (position == 2 && activity.highlightImage != null) {
            activity.highlightImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
