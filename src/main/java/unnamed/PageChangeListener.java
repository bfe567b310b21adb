package unnamed;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.animation.TranslateAnimation;

import com.torrovik.mobileguard.myachieve.DoingsWantReport;

/** Moves the report screen's tab line under the page shown and highlights that tab's title. */
public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    private final DoingsWantReport activity;

    public PageChangeListener(DoingsWantReport activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        int width = DoingsWantReport.getLineWidth(activity);
        TranslateAnimation animation = new TranslateAnimation(
                DoingsWantReport.getCurrentIndex(activity) * width, position * width, 0, 0);
        animation.setFillAfter(true);
        animation.setDuration(300);
        DoingsWantReport.getBottomLine(activity).startAnimation(animation);
        DoingsWantReport.setCurrentIndex(activity, position);
        DoingsWantReport.getUnBlockText(activity).setTextColor(position == 0 ? Color.BLUE : Color.GRAY);
        DoingsWantReport.getAlreadyBlockText(activity).setTextColor(position == 1 ? Color.BLUE : Color.GRAY);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
