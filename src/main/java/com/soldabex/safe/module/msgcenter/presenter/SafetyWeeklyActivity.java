/*
 * Shows a weekly safety report passed in as a SafeReportEntity extra. onCreate stores the entity
 * on the view delegate, binds the delegate's views and, when a report is present, writes its date
 * range and week number into the header. The view pager gets a WeeklyPagerAdapter built from the
 * delegate, the delegate also listens for page changes, and an indicator is bound to the pager.
 * Opening the report clears the news flag, posts "msg_center_has_news" and reports an event.
 */
package com.soldabex.safe.module.msgcenter.presenter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.soldabex.safe.R;
import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.base.databind.DataBinder;
import com.soldabex.safe.common.utils.DateFormatUtil;
import com.soldabex.safe.component.banner.IndicatorView;
import com.soldabex.safe.component.ui.ToolBar;
import com.soldabex.safe.module.msgcenter.model.SafeReportEntity;

import java.util.Calendar;

import unnamed.AppSettings;
import unnamed.EventBus;
import unnamed.EventMessage;
import unnamed.ReportManager;
import unnamed.SafetyWeeklyDataBinder;
import unnamed.SafetyWeeklyToolbarListener;
import unnamed.SafetyWeeklyViewDelegate;
import unnamed.StatsReporter;
import unnamed.WeeklyPagerAdapter;

public class SafetyWeeklyActivity extends BaseActivity {
    @Override
    public DataBinder getDataBinder() {
        return new SafetyWeeklyDataBinder();
    }

    @Override
    protected Class<SafetyWeeklyViewDelegate> getViewDelegateClass() {
        return SafetyWeeklyViewDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatsReporter.report("weekly_report_tag", 4531);

        SafeReportEntity serializableExtra = (SafeReportEntity) getIntent()
                .getSerializableExtra("extra_key_safe_report_data");

        // The view fields of this delegate are filled here, before the pager adapter and listeners
        // that read them are attached.
        SafetyWeeklyViewDelegate viewDelegate = (SafetyWeeklyViewDelegate) this.mViewDelegate;

        viewDelegate.reportEntity = serializableExtra;

        viewDelegate.periodView = (TextView) viewDelegate.get(R.id.period_tv);
        viewDelegate.topBackground = (FrameLayout) viewDelegate.get(R.id.top_bg);
        viewDelegate.viewPager = (ViewPager) viewDelegate.get(R.id.view_pager);
        viewDelegate.indicatorView = (IndicatorView) viewDelegate.get(R.id.indicator);
        ToolBar toolBar = (ToolBar) viewDelegate.get(R.id.weekly_toolbar);
        toolBar.setOnToolbarClickListener(new SafetyWeeklyToolbarListener(viewDelegate));

        // Without a report entity the period text is never set.
        if (serializableExtra != null) {
            // The report covers the six days before its creation day
            String beginDate = DateFormatUtil.format(DateFormatUtil.Format.yyyy$MM$dd,
                    serializableExtra.createTime - 6 * 24 * 3600 * 1000);
            // 6 * 24 * 3600 * 1000 is 518,400,000 ms, which fits in int before being subtracted
            // from the long createTime, so the begin date is six days before the end date.
            String endDate = DateFormatUtil.format(DateFormatUtil.Format.MM$dd, serializableExtra.createTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(serializableExtra.createTime);
            // Calendar.getInstance uses the default time zone and locale, so week numbering
            // follows the device's settings.
            int week = calendar.get(Calendar.WEEK_OF_YEAR);
            // The format string receives the begin date, the end date and the week number, in that
            // order.
            viewDelegate.periodView.setText(viewDelegate.getAttachedContext().getString(R.string.weekly_period, beginDate, endDate, week));
        }

        // The header starts with the first entry of the delegate's colors array; Color.parseColor
        // throws on a string it cannot parse.
        viewDelegate.topBackground.setBackgroundColor(Color.parseColor(viewDelegate.colors[0]));

        // The delegate itself is the page-change listener, so pager swipes reach it directly.
        viewDelegate.viewPager.addOnPageChangeListener(viewDelegate);

        viewDelegate.pagerAdapter = new WeeklyPagerAdapter(viewDelegate);
        viewDelegate.viewPager.setAdapter(viewDelegate.pagerAdapter);
        viewDelegate.indicatorView.setupWithViewPager(viewDelegate.viewPager);

        // Only the general news flag is cleared here; the update-news flag is left as it is.
        AppSettings.setHasNews(false);

        EventMessage msg = new EventMessage("msg_center_has_news");
        EventBus.getInstance().post(msg);

        ReportManager.report("msg_center", 1);
    }
}
