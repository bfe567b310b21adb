/*
 * Shows daily traffic totals one week at a time, as a bar chart and a pull-to-refresh list.
 * onCreate builds the full day list once from TrafficStore, sorted newest first with missing days
 * filled in as zero, then puts the latest week into displayEntities, which is handed to the
 * adapter and the chart. A pull down or up sets isLoadingNewer, may move baseDay back, and starts
 * a TrafficLoadTask. The static accessors at the end expose baseDay, hasMoreData, loadWeekFor,
 * showChartFor and the progress dialog to code outside the class. baseDay and hasMoreData are the
 * paging state shared by these paths.
 */
package com.torrovik.mobileguard.module.traffic.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.components.pull.BarChartView;
import com.torrovik.mobileguard.components.pull.PullToRefreshBase;
import com.torrovik.mobileguard.components.pull.PullToRefreshListView;
import com.torrovik.mobileguard.module.traffic.entity.NetworkEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import unnamed.DateFormatter;
import unnamed.DatePattern;
import unnamed.DateUtil;
import unnamed.LogUtil;
import unnamed.TrafficLoadTask;
import unnamed.TrafficMonitorAdapter;
import unnamed.TrafficStore;

public class TrafficListActivity extends BaseActivity {

    //UI相关
    private TitleBar titleBar;
    private LinearLayout statisticLayout;
    private BarChartView barChartView;
    private LinearLayout listContainer;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private RelativeLayout emptyLayout;
    private TrafficMonitorAdapter adapter;
    private ProgressDialog progressDialog;

    //数据相关
    private List<NetworkEntity> entities;
    private TrafficStore dataManager;
    /**
     * The week currently shown; the adapter and the chart are both built over this list, so it is
     * cleared and refilled rather than replaced.
     */
    private List<NetworkEntity> displayEntities;
    private int itemHeight;
    /**
     * Starts true so the first load in onCreate runs; it becomes false once the oldest day has
     * been shown.
     */
    private boolean hasMoreData = true;
    boolean isLoadingNewer;
    /**
     * After each load this is the newest day of the shown window, in both the older and the newer
     * branch of loadWeekFrom.
     */
    Date baseDay;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_detailed_list);
        dataManager = TrafficStore.getInstance(this);
        entities = new ArrayList<>();
        displayEntities = new ArrayList<>();
        // Must run before loadWeekFrom, which returns at once when entities is empty;
        // isLoadingNewer is still false, so the first load takes the older-week branch.
        loadTrafficData();
        loadWeekFrom(DateUtil.getTodayMidnight());

        titleBar = (TitleBar) findViewById(R.id.title_traffic_detailed_list);
        statisticLayout = (LinearLayout) findViewById(R.id.traffic_list_statistic);
        barChartView = new BarChartView(this, "一周手机流量图");
        listContainer = (LinearLayout) findViewById(R.id.ll_traffic_list_data);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_traffic_list_empty);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Gives seven rows half the screen height, e.g. 1920 px gives 1920 / 2 / 7 = 137 with
        // integer division.
        itemHeight = dm.heightPixels / 2 / 7;

        pullToRefreshListView = new PullToRefreshListView(this, true, true);
        pullToRefreshListView.setPullLoadEnabled(true);//开启上拉加载，查看更多
        pullToRefreshListView.setPullRefreshEnabled(true);
        listContainer.addView(pullToRefreshListView);
        adapter = new TrafficMonitorAdapter(this, TrafficListActivity.this, displayEntities);
        listView = pullToRefreshListView.getRefreshableView();
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyLayout);

        //下拉、上拉时按周翻页加载数据
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉：加载较新的一周
                isLoadingNewer = true;
                new TrafficLoadTask(TrafficListActivity.this, (byte) 0).execute(new Void[0]);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉：加载较早的一周
                isLoadingNewer = false;
                // Pull-up moves baseDay back one week before the load while older data remains.
                // Pull-down leaves it as it is, because the newer branch advances it itself.
                if (hasMoreData) {
                    // With baseDay at day D this becomes D-7. With no more data baseDay stays
                    // unchanged, and loadWeekFrom's older branch then returns early.
                    baseDay = DateUtil.addDays(getBaseDay(TrafficListActivity.this), -7);
                }
                new TrafficLoadTask(TrafficListActivity.this, (byte) 0).execute(new Void[0]);
            }
        });
        updateRefreshLabel();
        // Draws the week chosen by loadWeekFrom before any pull happens.
        showChart(displayEntities);

        titleBar.setOnTitleClickListener(new TitleBar.TitleClickListener() {
            @Override
            public void onLeftClicked(View leftTitle, View leftTitle2) {
                finish();
            }
            @Override
            public void onRightClicked(View rightTitle, View rightTitle2) {

            }
            @Override
            public void onRight2Clicked(View rightTitle, View rightTitle2) {

            }
        });
    }

    /**
     * Builds entities as one entry per day, newest first. Today's entry comes from the current
     * usage counters, and every gap between stored days becomes a zero-valued day.
     */
    private synchronized void loadTrafficData(){
        List<NetworkEntity> entityList = TrafficStore.getNetworkEntities();
        if(entityList != null && entityList.size() > 0){
            // Orders by date descending; equal dates return -1, never 0.
            Collections.sort(entityList, new Comparator() {
                public int compare(Object o1, Object o2) {
                    NetworkEntity target1 = (NetworkEntity) o1;
                    NetworkEntity target2 = (NetworkEntity) o2;
                    final boolean bl = target1.getDate() < target2.getDate();
                    return bl ? 1 : -1;
                }
            });
        }
        entities.clear();
        // Index 0 is read as wifi and index 1 as mobile; negative values are clamped to 0 and the
        // two are summed.
        String[] gprsUsedDay = TrafficStore.getGprsUsedDay().split("/");
        long mobileUsed = Long.parseLong(gprsUsedDay[1]);
        long wifiUsed = Long.parseLong(gprsUsedDay[0]);
        if(mobileUsed <= 0){
            mobileUsed = 0;
        }
        if(wifiUsed <= 0){
            wifiUsed = 0;
        }
        NetworkEntity networkEntity = new NetworkEntity();
        networkEntity.setDate(DateUtil.getTodayMidnight().getTime());
        networkEntity.setValue(mobileUsed + wifiUsed);
        int x = 0;
        // When nothing is stored, or the newest stored day is before today, the computed today
        // entry leads the list and every stored entry follows (x stays 0).
        if (entityList == null || entityList.size() == 0 || DateUtil.getTodayMidnight().getTime()>entityList.get(0).getDate()) {
            entities.add(networkEntity);
        }else{
            if(entityList != null && entityList.size() > 0){
                // When the newest stored day is today, its value is replaced with the live total,
                // and the loop starts at index 1 so that entry is not added twice.
                if(DateUtil.getTodayMidnight().getTime()==entityList.get(0).getDate()){
                    entityList.get(0).setValue(networkEntity.getValue());
                }
            }
            entities.add(entityList.get(0));
            x = 1;
        }
        if(entityList != null && entityList.size() > 0) {
            for (int i = x; i < entityList.size(); i++) {
                long d;
                //补齐缺失的日期，流量记为0（86400000毫秒为一天）
                do{
                    // Steps back a fixed 86400000 ms from the last added day: if that is day D and
                    // the next stored entry is D-3, zero entries for D-1 and D-2 are inserted
                    // first.
                    d = entities.get(entities.size()-1).getDate() - 86400000L;
                    if (entityList.get(i).getDate() < d){
                        NetworkEntity pointOf0 = new NetworkEntity();
                        pointOf0.setDate(d);
                        pointOf0.setValue(0L);
                        entities.add(pointOf0);
                    }else{
                        break;
                    }
                }while (true);
                entities.add(entityList.get(i));
            }
        }
    }

    /**
     * Refills displayEntities with the week around date, chosen by direction; it relies on
     * entities being sorted newest first.
     */
    private void loadWeekFrom(Date date) {
        if (entities == null || entities.size() == 0) {
            return;
        }
        // An older load with nothing left returns here, so baseDay is not overwritten.
        if (!isLoadingNewer && !hasMoreData) {
            return;
        }
        // Set before the branch checks, so even the newer branch's early return leaves baseDay
        // equal to date.
        baseDay = date;
        LogUtil.info("TrafficList", "before: baseDay:" + DateUtil.formatDate(baseDay.getTime()) + ", hasMoreData:" + hasMoreData);

        if (!isLoadingNewer) {
            if (!hasMoreData) {
                return;
            }
            displayEntities.clear();
            Date sevenDaysBefore = DateUtil.addDays(baseDay, -7);
            for (NetworkEntity networkEntity : entities) {
                // Window is (base-7 days, base], so with base D it holds D-6 through D; entries
                // run newest first, so at most seven are taken.
                if (networkEntity.getDate() > sevenDaysBefore.getTime() && networkEntity.getDate() <= baseDay.getTime()) {
                    displayEntities.add(networkEntity);
                }
                if (displayEntities.size() == 7) {
                    break;
                }
            }
            // The last added entry is the oldest shown; when it is at or past the oldest entry
            // overall, or the week was short, there is nothing further back.
            if(displayEntities.size() < 7 || displayEntities.get(displayEntities.size()-1).getDate() <= entities.get(entities.size()-1).getDate()) {
                hasMoreData = false;
            }
        } else {
            // Already showing the newest day, so there is no newer week and displayEntities is
            // left as is.
            if (baseDay.getTime() == entities.get(0).getDate()) {
                return;
            }
            displayEntities.clear();
            Date sevenDaysLater = DateUtil.addDays(baseDay, 7);
            for (NetworkEntity networkEntity : entities) {
                // Window is (base, base+7 days], so with base D it holds D+1 through D+7; baseDay
                // then moves to D+7, the newest shown day.
                if (networkEntity.getDate() > baseDay.getTime() && networkEntity.getDate() <= sevenDaysLater.getTime()) {
                    displayEntities.add(networkEntity);
                }
            }
            hasMoreData = true;
            baseDay = sevenDaysLater;
        }
        LogUtil.info("TrafficList", "after: baseDay:" + DateUtil.formatDate(baseDay.getTime()) + ", hasMoreData:" + hasMoreData);
    }

    /**
     * Resets the chart's bounds from data and re-adds the chart view, clearing the layout first so
     * only one copy is shown; the adapter is notified so the list redraws.
     */
    private void showChart(List<NetworkEntity> data) {
        barChartView.setMax(data, 1);
        statisticLayout.removeAllViews();
        statisticLayout.addView(barChartView);
        adapter.notifyDataSetChanged();
    }

    private void updateRefreshLabel() {
        // Stamps the pull header with the current time in month-day hour-minute form.
        String updatedTime = DateFormatter.formatTime(DatePattern.MM_dd_HH_mm, System.currentTimeMillis());
        pullToRefreshListView.setLastUpdatedLabel(updatedTime);
    }

    public static Date getBaseDay(TrafficListActivity current) {
        return current.baseDay;
    }

    public static void showChartFor(TrafficListActivity current, List<NetworkEntity> data) {
        current.showChart(data);
    }

    public static int getItemHeight(TrafficListActivity current) {
        return current.itemHeight;
    }

    public static void refreshLabelOf(TrafficListActivity current) {
        current.updateRefreshLabel();
    }

    /**
     * Returns the live list rather than a copy, so changes made through it reach the adapter's
     * data.
     */
    public static List getDisplayEntities(TrafficListActivity current) {
        return current.displayEntities;
    }

    public static TrafficMonitorAdapter getAdapter(TrafficListActivity current) {
        return current.adapter;
    }

    public static PullToRefreshListView getPullToRefreshListView(TrafficListActivity current) {
        return current.pullToRefreshListView;
    }

    public static void loadWeekFor(TrafficListActivity current, Date date) {
        current.loadWeekFrom(date);
    }

    public static ProgressDialog getProgressDialog(TrafficListActivity current) {
        return current.progressDialog;
    }

    /**
     * Stores the dialog on the activity and returns the same reference.
     */
    public static ProgressDialog setProgressDialog(TrafficListActivity current, ProgressDialog dialog) {
        return current.progressDialog = dialog;
    }

    public static boolean getHasMoreData(TrafficListActivity current) {
        return current.hasMoreData;
    }


}
