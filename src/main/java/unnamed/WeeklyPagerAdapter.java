package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldabex.safe.module.msgcenter.model.SafeReportEntity;

/** The weekly report's pages: the numbers reported, the SMS reported and the family guard's protections. */
public class WeeklyPagerAdapter extends PagerAdapter {
    private static final String[] LABELS = {"本周举报号码", "本周举报短信", "本周心连心防护"};
    private final SafetyWeeklyViewDelegate delegate;

    public WeeklyPagerAdapter(SafetyWeeklyViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public int getCount() {
        return LABELS.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SafeReportEntity report = delegate.reportEntity;
        int[] figures = report == null ? new int[3] : new int[]{report.reportedNumbers, report.reportedSms, report.protections};
        TextView page = new TextView(container.getContext());
        page.setGravity(Gravity.CENTER);
        page.setTextSize(20);
        page.setText(LABELS[position] + "\n" + figures[position]);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
