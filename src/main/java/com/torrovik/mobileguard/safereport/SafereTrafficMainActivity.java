/*
 * Shows a one-day traffic report: total data used, any daily or monthly over-limit notices, and up
 * to five apps ranked by traffic with progress bars. onCreate first calls init to bind views and
 * create the data managers and empty lists. It then fills exceedRecords and appTrafficRecords,
 * either from stored records for the 24 hours starting at the time saved under "timepicker", or
 * from live counters via getToday when the "today" intent extra is true. Each exceed record is
 * shown according to its flag. The app list is then sorted, and each bar is scaled against
 * dailyUsedBytes.
 */
package com.torrovik.mobileguard.safereport;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.AppRankLinear;
import com.torrovik.mobileguard.support.TitleBar;
import com.torrovik.mobileguard.traffic.entity.SafereAppTrafficRecordEntity;
import com.torrovik.mobileguard.traffic.entity.SafereExceedPackageRecordEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import unnamed.ByteFormatter;
import unnamed.ConfigManager;
import unnamed.DateUtils;
import unnamed.ExceedDataManager;
import unnamed.LogUtil;
import unnamed.AppTrafficDal;
import unnamed.TrafficRecordComparator;
import unnamed.TrafficPreferences;
import unnamed.TitleBarListener;

/**
 * 流量详情
 */
public class SafereTrafficMainActivity extends Activity {
    /**
     * Separators placed above ranks 1 to 4; each one is made visible together with its rank row,
     * and rank 0 has no separator.
     */
    private View lineRank1;
    private View lineRank2;
    private View lineRank3;
    private View lineRank4;
    private TitleBar titleBar;
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat timeFormat;
    private ExceedDataManager usageDataManager;
    private AppTrafficDal trafficDataManager;
    private List<SafereExceedPackageRecordEntity> exceedRecords;
    private List<SafereAppTrafficRecordEntity> appTrafficRecords;
    private PackageManager packageManager;
    /**
     * Denominator for the app progress bars. It starts as the day total from a flag 3 record, is
     * raised to at least the traffic sum of the first six ranked apps, and is then floored at
     * 1024.
     */
    private long dailyUsedBytes;
    private ConfigManager settingsManager;
    // 已用流量
    private TextView tvUsed;
    // 已用流量日期
    private TextView tvUsedDate;
    // 日流量超出提醒标题
    private TextView tvDayTitle;
    // 日流量超出提醒标题时间
    private TextView tvDayTitleDate;
    // 已用流量超出日配额
    private TextView tvDay;
    // 已用流量超出日配额时间
    private TextView tvDayDate;
    // 月已用流量超出
    private TextView tvMonth;
    // 月已用流量超出时间
    private TextView tvMonthDate;
    // 月流量超出提醒标题
    private TextView tvMonthTitle;
    // 月流量超出提醒标题时间
    private TextView tvMonthTitleDate;
    // 单应用流量排行无数据提示
    private TextView tvAppRankNo;
    // 流量使用无数据提示
    private TextView tvTrafficNo;
    // 月已用流量超出标题
    private LinearLayout llyMonthTitle;
    // 月已用流量超出
    private LinearLayout llyMonth;
    // 日流量提醒
    private LinearLayout llyDay;
    // 日流量提醒标题
    private LinearLayout llyDayTitle;
    private LinearLayout llyMonthLine;
    private LinearLayout llyMonthTitleLine;
    private LinearLayout llyDayLine;
    private LinearLayout llyDayTitleLine;
    private LinearLayout llyUsed;
    private AppRankLinear appRank0;
    private AppRankLinear appRank1;
    private AppRankLinear appRank2;
    private AppRankLinear appRank3;
    private AppRankLinear appRank4;
    /**
     * Opening tag for the highlight colour. It is closed by the literal "</font>" strings in
     * onCreate; overHtml is the highlighted marker word passed as a format argument to the day and
     * month strings.
     */
    private String fontOpenTag = "<font color=#ef6800>";
    private String overHtml = fontOpenTag + "超出" + "</font>";
    /**
     * Set from the "today" intent extra. True means live counters are used and times show the
     * current clock; false means stored records are used and times show the fixed end of day.
     */
    private boolean todayMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_report_traffic);
        // Must run before anything else here, because every later step uses the views, managers
        // and lists it creates.
        init();
        // 根据Timepicker选择时间段获取流量使用数据
        SharedPreferences sharedPreferences = this.getSharedPreferences("timepicker",
                Context.MODE_PRIVATE);
        // With no saved value the window starts at the current moment. The saved value is used as
        // the start of a 24-hour window.
        long time = sharedPreferences.getLong("time", System.currentTimeMillis());
        todayMode = getIntent().getBooleanExtra("today", false);
        String timeLog = "----time:" + time + "  " + todayMode;
        LogUtil.debug();
        if (todayMode) {
            getToday();
        } else {
            // The window is inclusive at both ends, so it ends one millisecond before the next day
            // starts; for time 0 it covers 0 to 86,399,999.
            exceedRecords = usageDataManager.recordDal.getByInterval(time, 86400000L + time - 1L);
            appTrafficRecords = trafficDataManager.getByInterval(time, 86400000L + time - 1L);
        }
        // Records are handled in list order by flag, and any flag other than 1, 2 or 3 is skipped.
        // An empty list shows only the no-data notice.
        if (exceedRecords.size() > 0) {
            // 流量超出记录
            for (SafereExceedPackageRecordEntity mRecord : exceedRecords) {
                mRecord.toString();
                LogUtil.debug();
                if (mRecord.getFlag() == 3) {
                    // 当flag为3时为当天流量总数整理的数据
                    llyUsed.setVisibility(View.VISIBLE);
                    // Kept for the ranking below, where it becomes the base for each app's
                    // percentage.
                    dailyUsedBytes = mRecord.getDay();
                    String day = ByteFormatter.format(mRecord.getDay());
                    String month = ByteFormatter.format(mRecord.getMonth());
                    // Live mode shows the current HH:mm; a past day always shows 23:59, the end of
                    // the selected day.
                    if (todayMode) {
                        tvUsedDate.setText(timeFormat.format(new Date()));
                    } else {
                        tvUsedDate.setText("23:59");
                    }
                    // Each formatted size is split so that all but its last character sits inside
                    // the colour tag, followed by a space and the last character; for example
                    // "abc" becomes "<font ...>ab</font> c". An empty formatted string would throw
                    // here.
                    tvUsed.setText(Html
                            .fromHtml(getString(R.string.safereport_traffic_used, fontOpenTag
                                    + day.substring(0, day.length() - 1)
                                    + "</font> "
                                    + day.substring(day.length() - 1, day.length()), fontOpenTag
                                    + month.substring(0, month.length() - 1) + "</font> "
                                    + month.substring(month.length() - 1, month.length()))));
                } else if (mRecord.getFlag() == 2) {
                    // 当flag为2数据为月流量超出
                    String month = ByteFormatter.format(mRecord.getMonth() - mRecord.getMonthSetting());
                    // A result that starts with a minus sign is treated as under the limit, and no
                    // month rows are shown for it.
                    if (!month.startsWith("-")) {
                        llyMonth.setVisibility(View.VISIBLE);
                        llyMonthLine.setVisibility(View.VISIBLE);
                        // 所选时间的月份晚于记录的月份时不显示月流量超标标题
                        int currentMonth = settingsManager.getRecordedMonth();
                        long timeNow = time;
                        int monthNum = DateUtils.getMonth(timeNow);
                        if (currentMonth != -1 && monthNum > currentMonth) {
                            // When this month record is the only exceed record, its separator is
                            // hidden too, so no line is left with nothing below it.
                            if (exceedRecords.size() == 1) {
                                llyMonthLine.setVisibility(View.GONE);
                            }
                            llyMonthTitle.setVisibility(View.GONE);
                            llyMonthTitleLine.setVisibility(View.GONE);
                        } else {
                            llyMonthTitle.setVisibility(View.VISIBLE);
                            llyMonthTitleLine.setVisibility(View.VISIBLE);
                            // The title time is the moment the record was stamped, while the usage
                            // row shows the report time set below.
                            tvMonthTitleDate.setText(timeFormat.format(mRecord.getTimestamp()));
                        }
                        if (todayMode) {
                            tvMonthDate.setText(timeFormat.format(new Date()));
                        } else {
                            tvMonthDate.setText("23:59");
                        }
                        tvMonthTitle.setText(getString(R.string.safereport_traffic_used_month_title));
                        tvMonth.setText(Html
                                .fromHtml(getString(R.string.safereport_traffic_used_month,
                                        overHtml,
                                        fontOpenTag + month.substring(0, month.length() - 1)
                                                + "</font> "
                                                + month.substring(month.length() - 1, month.length()))));
                    }
                } else if (mRecord.getFlag() == 1) {
                    // 当flag为1数据为日流量超出
                    String day = ByteFormatter.format(mRecord.getDay() - mRecord.getDaySetting());
                    if (!day.startsWith("-")) {
                        llyDay.setVisibility(View.VISIBLE);
                        llyDayLine.setVisibility(View.VISIBLE);
                        llyDayTitle.setVisibility(View.VISIBLE);
                        llyDayTitleLine.setVisibility(View.VISIBLE);
                        tvDayTitleDate.setText(timeFormat.format(mRecord.getTimestamp()));
                        tvDayTitle.setText(getString(R.string.safereport_traffic_used_day_title));
                        if (todayMode) {
                            tvDayDate.setText(timeFormat.format(System.currentTimeMillis()));
                        } else {
                            tvDayDate.setText("23:59");
                        }
                        tvDay.setText(Html
                                .fromHtml(getString(R.string.safereport_traffic_used_day, overHtml,
                                        fontOpenTag + day.substring(0, day.length() - 1)
                                                + "</font> "
                                                + day.substring(day.length() - 1, day.length()))));
                    }
                }
            }
        } else {
            tvTrafficNo.setVisibility(View.VISIBLE);
        }

        // 单应用流量详情
        Collections.sort(appTrafficRecords, new TrafficRecordComparator(this));
        if (appTrafficRecords.size() > 0) {
            long dayUsedLong = 0;
            // This sums up to six apps (i <= 5), even though only five are displayed below.
            for (int i = 0; i < appTrafficRecords.size() && i <= 5; i++) {
                SafereAppTrafficRecordEntity mTrafficRecord = appTrafficRecords.get(i);
                dayUsedLong += mTrafficRecord.getTx() + mTrafficRecord.getRx();
                mTrafficRecord.toString();
                LogUtil.debug();
            }
            // 保证dailyUsedBytes不小于排行应用流量之和
            if (dailyUsedBytes < dayUsedLong) {
                dailyUsedBytes = dayUsedLong;
            }
            for (int i = 0; i < appTrafficRecords.size() && i <= 4; i++) {
                SafereAppTrafficRecordEntity mTrafficRecord = appTrafficRecords.get(i);
                // The default icon stays in place when the package is not installed, because the
                // lookup then throws before loadIcon runs.
                Drawable appIcon = getResources().getDrawable(R.drawable.ic_default);
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo(
                            mTrafficRecord.getPackageName(), 0);
                    ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                    appIcon = applicationInfo.loadIcon(packageManager);
                } catch (NameNotFoundException e1) {
                    e1.printStackTrace();
                }
                String appName = mTrafficRecord.getAppName();
                String version = getString(R.string.app_version, mTrafficRecord.getVersionName());
                // The 1024 floor prevents division by zero when no day total exists and all app
                // traffic is zero.
                if (dailyUsedBytes < 1024) {
                    dailyUsedBytes = 1024;
                }
                // The multiplication is done in long arithmetic before the cast. For example,
                // 524,288 bytes of traffic against a base of 2,097,152 gives 52,428,800 /
                // 2,097,152 = 25.
                int progress = (int) (((mTrafficRecord.getTx() + mTrafficRecord.getRx()) * 100) / dailyUsedBytes);
                String progressLog = "progress:" + progress + "  dayUsedLong:" + dailyUsedBytes + " tx:"
                        + mTrafficRecord.getTx() + " rx:" + mTrafficRecord.getRx();
                LogUtil.debug();
                // The loop index picks the fixed slot, and slots 1 to 4 also reveal their
                // separator line.
                switch (i) {
                    case 0:
                        appRank0.setVisibility(View.VISIBLE);
                        appRank0.setAppInfo(appIcon, appName, version, progress);
                        break;
                    case 1:
                        lineRank1.setVisibility(View.VISIBLE);
                        appRank1.setVisibility(View.VISIBLE);
                        appRank1.setAppInfo(appIcon, appName, version, progress);
                        break;
                    case 2:
                        lineRank2.setVisibility(View.VISIBLE);
                        appRank2.setVisibility(View.VISIBLE);
                        appRank2.setAppInfo(appIcon, appName, version, progress);
                        break;
                    case 3:
                        lineRank3.setVisibility(View.VISIBLE);
                        appRank3.setVisibility(View.VISIBLE);
                        appRank3.setAppInfo(appIcon, appName, version, progress);
                        break;
                    case 4:
                        lineRank4.setVisibility(View.VISIBLE);
                        appRank4.setVisibility(View.VISIBLE);
                        appRank4.setAppInfo(appIcon, appName, version, progress);
                        break;
                    default:
                        break;
                }
            }
        } else {
            // Shown only when there are no app records at all for the period.
            tvAppRankNo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds in-memory exceed records from the ConfigManager counters and limits, in the same flag
     * form the stored records use. It appends them to the empty list that init created and loads
     * the app list from ConfigManager.
     */
    private void getToday() {
        LogUtil.debug();
        long dayExceed = settingsManager.getDayUsed();
        long monthExceed = settingsManager.getMonthUsed();
        long dayUsage = settingsManager.getDayLimit();
        long monthUsage = settingsManager.getMonthLimit();
        // Values below 1 are clamped to 0, so the checks below compare only zero or positive
        // usage.
        if (dayExceed < 1) {
            dayExceed = 0;
        }
        if (monthExceed < 1) {
            monthExceed = 0;
        }
        SafereExceedPackageRecordEntity usageRecord = new SafereExceedPackageRecordEntity();
        // With no daily limit, one thirtieth of the monthly limit is used, with integer division:
        // 3,000,000,000 becomes 100,000,000. If both limits are unset, this stays 0.
        if (dayUsage < 1) {
            dayUsage = monthUsage / 30;
        }
        // A flag 3 total is only added when some traffic was used today. No timestamp is set on
        // it, because its display time comes from the clock.
        if (dayExceed > 0) {
            //当天已用流量
            usageRecord.setFlag(3);
            usageRecord.setDay(dayExceed);
            usageRecord.setMonth(monthExceed);
            usageRecord.setDaySetting(dayUsage);
            exceedRecords.add(usageRecord);
        }
        if (monthUsage > 0) {
            // Either clause is enough. With a daily limit of 200,000,000 and a monthly limit of
            // 3,000,000,000, usage of 150,000,000 still passes through the monthly-thirtieth
            // clause.
            if ((dayUsage > 0 && dayExceed > (dayUsage)) || dayExceed > (monthUsage / 30)) {
                //当天超标流量提醒
                usageRecord = new SafereExceedPackageRecordEntity();
                usageRecord.setFlag(1);
                usageRecord.setDaySetting(dayUsage);
                usageRecord.setDay(dayExceed);
                usageRecord.setTimestamp(TrafficPreferences.getInstance(this).getSafereDayDate());
                exceedRecords.add(usageRecord);
            }
            // Flag 2 is added only when usage is strictly above the monthly limit.
            if (monthExceed > monthUsage) {
                //月度超标提醒
                usageRecord = new SafereExceedPackageRecordEntity();
                usageRecord.setFlag(2);
                usageRecord.setMonth(monthExceed);
                usageRecord.setMonthSetting(monthUsage);
                usageRecord.setTimestamp(TrafficPreferences.getInstance(this).getSafereMonthDate());
                exceedRecords.add(usageRecord);
            }
        } else if (dayUsage > 0 && dayExceed > (dayUsage)) {
            //当天超标流量提醒
            usageRecord = new SafereExceedPackageRecordEntity();
            usageRecord.setFlag(1);
            usageRecord.setDaySetting(dayUsage);
            usageRecord.setDay(dayExceed);
            usageRecord.setTimestamp(TrafficPreferences.getInstance(this).getSafereDayDate());
            exceedRecords.add(usageRecord);
        }
        String listLog = "list:" + exceedRecords.size();
        LogUtil.debug();
        // This replaces the empty list from init, so the ranking below uses these records.
        appTrafficRecords = settingsManager.getAppTrafficRecords(this, false);
    }

    /**
     * Binds every view used by onCreate, creates the data managers, and starts both record lists
     * empty so that size checks and appends never meet null.
     */
    private void init() {
        appRank0 = (AppRankLinear) findViewById(R.id.apprank0);
        appRank1 = (AppRankLinear) findViewById(R.id.apprank1);
        appRank2 = (AppRankLinear) findViewById(R.id.apprank2);
        appRank3 = (AppRankLinear) findViewById(R.id.apprank3);
        appRank4 = (AppRankLinear) findViewById(R.id.apprank4);
        lineRank1 = findViewById(R.id.apprank1_line);
        lineRank2 = findViewById(R.id.apprank2_line);
        lineRank3 = findViewById(R.id.apprank3_line);
        lineRank4 = findViewById(R.id.apprank4_line);
        tvAppRankNo = (TextView) findViewById(R.id.apprank_no);
        tvTrafficNo = (TextView) findViewById(R.id.traffic_no);
        llyMonth = (LinearLayout) findViewById(R.id.lly_month);
        llyMonthLine = (LinearLayout) findViewById(R.id.lly_month_line);
        llyMonthTitle = (LinearLayout) findViewById(R.id.lly_month_title);
        llyMonthTitleLine = (LinearLayout) findViewById(R.id.lly_month_title_line);
        llyDay = (LinearLayout) findViewById(R.id.lly_day);
        llyDayLine = (LinearLayout) findViewById(R.id.lly_day_line);
        llyDayTitle = (LinearLayout) findViewById(R.id.lly_day_title);
        llyDayTitleLine = (LinearLayout) findViewById(R.id.lly_day_title_line);
        llyUsed = (LinearLayout) findViewById(R.id.lly_used);
        tvUsed = (TextView) findViewById(R.id.tv_used);
        tvUsedDate = (TextView) findViewById(R.id.tv_used_date);
        tvDay = (TextView) findViewById(R.id.tv_day);
        tvDayDate = (TextView) findViewById(R.id.tv_day_date);
        tvDayTitle = (TextView) findViewById(R.id.tv_day_title);
        tvDayTitleDate = (TextView) findViewById(R.id.tv_day_title_date);
        tvMonth = (TextView) findViewById(R.id.tv_month);
        tvMonthDate = (TextView) findViewById(R.id.tv_month_date);
        tvMonthTitle = (TextView) findViewById(R.id.tv_month_title);
        tvMonthTitleDate = (TextView) findViewById(R.id.tv_month_title_date);
        // 标题栏
        titleBar = (TitleBar) findViewById(R.id.tb);
        titleBar.setListener(new TitleBarListener(this));
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Every time label on the screen uses this hour:minute pattern.
        timeFormat = new SimpleDateFormat("HH:mm");
        usageDataManager = ExceedDataManager.getInstance(this);
        settingsManager = ConfigManager.getInstance(this);
        trafficDataManager = AppTrafficDal.getInstance(this);
        packageManager = this.getPackageManager();
        exceedRecords = new ArrayList<SafereExceedPackageRecordEntity>();
        appTrafficRecords = new ArrayList<SafereAppTrafficRecordEntity>();
    }
}
