/*
 * Builds a weekly safety trend screen. buildChartItems counts, per local calendar day, virus scans
 * and their viruses, running, install and accelerate records, and stores an exceed-day value, all
 * keyed in dayMap. It then refills dayItems from dayMap, newest day first. The chart at the top
 * and the list in the pull-to-refresh view are both given dayItems. Helper classes that hold the
 * activity use the static accessors, loadChartItems and updateChart to change dayOffset, rebuild
 * the items and redraw.
 */
package com.torrovik.mobileguard.safereport;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.protect.dal.AccelerateRecordDal;
import com.torrovik.mobileguard.protect.dal.InstallRecordDal;
import com.torrovik.mobileguard.protect.dal.RunningRecordDal;
import com.torrovik.mobileguard.protect.dal.VirusRecordDal;
import com.torrovik.mobileguard.protect.entity.AccelerateRecordEntry;
import com.torrovik.mobileguard.protect.entity.InstallRecordEntry;
import com.torrovik.mobileguard.protect.entity.RunningRecordEntry;
import com.torrovik.mobileguard.protect.entity.VirusScanRecordEntry;
import com.torrovik.mobileguard.support.TitleBar;
import com.torrovik.mobileguard.traffic.entity.SafereExceedPackageRecordEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.BackgroundTask;
import unnamed.BackgroundTaskManager;
import unnamed.ConfigManager;
import unnamed.DateUtils;
import unnamed.DayItem;
import unnamed.DayListAdapter;
import unnamed.ExceedDataManager;
import unnamed.PullRefreshListener;
import unnamed.PullToRefreshView;
import unnamed.TitleBarListener;
import unnamed.TrafficChartView;

public class SafeReportMainActivity extends Activity {

	/**
	 * Shared with the other report screens, which add themselves on resume and remove themselves
	 * on destroy, so it lists report activities that are still alive.
	 */
	public static List<Activity> activities = new ArrayList<Activity>();
	private PullToRefreshView pullView;
	private ListView listView;
	public Boolean refreshEnabled = true;
	private DayListAdapter dayListAdapter;
	/**
	 * Number of days buildChartItems creates slots for, counting back from today; onCreate raises
	 * it from 0 to 7.
	 */
	private int dayOffset = 0;
	private TitleBar titleBar;
	private TrafficChartView chartView;
	private LinearLayout bottomLayout;
	private LinearLayout dataLayout;
	private List<DayItem> dayItems;
	private List<DayItem> otherItems;
	private int itemCount = 0;
	/**
	 * Insertion-ordered, so iterating it in buildChartItems yields days in the order they were
	 * added, newest first.
	 */
	private Map<Integer,DayItem> dayMap;
	private InstallRecordDal installRecordDal;
	private List<InstallRecordEntry> installRecords;
	private SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");
	private boolean refreshing = true;
	private ProgressDialog progressDialog;
	private List<VirusScanRecordEntry> scanRecords;
	RunningRecordDal runningRecordDal;
	private List<RunningRecordEntry> runningRecords;
	private ExceedDataManager exceedDataManager;
	/**
	 * Day numbers from daysSinceBase count local calendar days from this local midnight.
	 */
	private static long baseTimeMillis = (new GregorianCalendar(2000, 0, 1, 0, 0, 0)).getTimeInMillis();

	public static final int[] chartColors = { Color.parseColor("#ee5f8f"),
			Color.parseColor("#f0c000"), Color.parseColor("#93c300"),
			Color.parseColor("#00a3d9"), Color.CYAN };
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.safe_report_main);
		titleBar = (TitleBar)findViewById(R.id.tb);
		titleBar.setListeners(null, new TitleBarListener(this));
		
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM.dd");
		Date date = new Date(System.currentTimeMillis());
		runningRecordDal = RunningRecordDal.getInstance(this);
		exceedDataManager = ExceedDataManager.getInstance(this);
		installRecordDal = InstallRecordDal.getInstance(this);
		
		dayMap = new LinkedHashMap<Integer,DayItem>();
		dayItems = new ArrayList<DayItem>();
		otherItems = new ArrayList<DayItem>();

		chartView = new TrafficChartView(SafeReportMainActivity.this,"一周手机安全走势图");
		// With dayOffset 7, the queries start at the beginning of the day seven days ago and end
		// now. Slots only exist for today and the six days before it, so records from that seventh
		// day are counted nowhere.
		dayOffset += 7;
		this.dayItems = this
				.buildChartItems(
						DateUtils
								.getDayStart(System.currentTimeMillis()
										- 86400000L
										* this.dayOffset).getTimeInMillis(),
						System.currentTimeMillis());
		// Equals dayOffset here, since each loop pass in buildChartItems adds a distinct key; 7
		// after onCreate.
		this.itemCount = dayItems.size();
		chartView.setData(this.dayItems);
		dataLayout = (LinearLayout)findViewById(R.id.dataelement);
		dataLayout.removeAllViews();
		dataLayout.addView(chartView);
		bottomLayout = (LinearLayout)findViewById(R.id.lv_bottom);
		addpullview();

		BackgroundTaskManager backgroundTaskManager = BackgroundTaskManager
				.getInstance(getApplicationContext());
		// Starts a new background thread on every onCreate, handing the task the application-wide
		// manager.
		new Thread(new unnamed.BackgroundTask(backgroundTaskManager)).start();
		
	}

	/**
	 * Needs dayItems already built, because the list adapter is created from that list. The
	 * refresh listener gets the activity so it can drive the static accessors.
	 */
	private void addpullview() {
		pullView = new PullToRefreshView(this, true, true);
		pullView.setPullLoadEnabled(true);
		pullView.prepare();
		bottomLayout.addView(pullView);
		dayListAdapter = new DayListAdapter(this, this.dayItems);
		listView = this.pullView.getRefreshableView();

		listView.setAdapter(dayListAdapter);
		pullView.setOnRefreshListener(new PullRefreshListener(this));
		setLastUpdateTime();
	}


	private List<DayItem> buildChartItems(long startTime, long endTime) {
		
		// Cleared so a rebuild with a smaller dayOffset leaves no stale days behind.
		this.dayMap.clear();
		GregorianCalendar  calendar = new GregorianCalendar();	
		// Day keys are taken from yesterday, and every record's day number is also reduced by one,
		// so keys and records stay aligned. If today is day 9000, slot i=0 gets key 8999 and
		// today's date, and a record stamped today maps to 9000 - 1 = 8999.
		calendar.setTime(new Date(System.currentTimeMillis()-86400000L));
		int today = daysSinceBase(calendar);
		for (int i = 0; i < this.dayOffset; i++) {
			DayItem dayItem = new DayItem();
			long current = System.currentTimeMillis() - 86400000L * i;
			dayItem.date = new Date(DateUtils.getDayStart(current).getTimeInMillis());
			// Keys run from the newest day downward, one per pass, so the map holds exactly
			// dayOffset entries.
			dayMap.put(today, dayItem);
			today--;
		}
		
		scanRecords = VirusRecordDal.getInstance(this).getScanRecordByInterval(startTime, endTime);
		for(VirusScanRecordEntry virusScan : this.scanRecords){
			calendar.setTime(new Date(virusScan.timestamp));
			int day = daysSinceBase(calendar)-1;
			// Records whose day has no slot, older than the window or otherwise unmatched, are
			// skipped rather than added.
			if(dayMap.containsKey(day)){
				dayMap.get(day).scanCount += 1;
				dayMap.get(day).virusCount += virusScan.virus_count;
			}
		}
		
		this.runningRecords = this.runningRecordDal.getByInterval(startTime, endTime);
		for(RunningRecordEntry runningEntry : this.runningRecords){
			calendar.setTime(new Date(runningEntry.startTime));
			int day = daysSinceBase(calendar)-1;
			if(dayMap.containsKey(day)){
				dayMap.get(day).runningCount += 1;
			}
		}
		this.installRecords = this.installRecordDal.getByInterval(startTime, endTime);
		for(InstallRecordEntry installRecord : this.installRecords){
			calendar.setTime(new Date(installRecord.timestamp));
			int day = daysSinceBase(calendar)-1;
			if(dayMap.containsKey(day)){
				dayMap.get(day).installCount += 1;
			}
		}
		List<AccelerateRecordEntry> accelerateRecords = AccelerateRecordDal.getInstance(this).getByInterval(startTime, endTime);
		for(AccelerateRecordEntry acceEntry : accelerateRecords){
			calendar.setTime(new Date(acceEntry.timestamp));
			int day = daysSinceBase(calendar)-1;
			if(dayMap.containsKey(day)){
				dayMap.get(day).accelerateCount += 1;
			}
		}
		// Only records matching flag 3 are fetched for the window.
		List<SafereExceedPackageRecordEntity> exceedPackageRecords = this.exceedDataManager.recordDal.getByIntervalOfFlag(startTime, endTime, 3);

		SafereExceedPackageRecordEntity  exceedPackageEntity = new SafereExceedPackageRecordEntity();
		long exceedDays = ConfigManager.getInstance(this).getExceedDays();
		// Values below 1 are stored as 0: -2 or 0 become 0, while 5 stays 5.
		exceedPackageEntity.setDay(exceedDays < 1?0:exceedDays);
		exceedPackageEntity.setTimestamp(System.currentTimeMillis());
		// Appended last and stamped now, so for today's slot it overrides any exceed value set
		// earlier in the loop below.
		exceedPackageRecords.add(exceedPackageEntity);
		
		for(SafereExceedPackageRecordEntity entry : exceedPackageRecords){
			calendar.setTime(new Date(entry.getTimestamp()));
			int day = daysSinceBase(calendar)-1;
			if(dayMap.containsKey(day)){
				// Assigned, not summed, so when several entries fall on one day the last one in
				// the list wins.
				dayMap.get(day).exceedDay = entry.getDay();
			}
		}
		
		// Refills the existing dayItems list object and returns it instead of building a new list.
		dayItems.clear();
		for(int dayOrder : dayMap.keySet()){
			dayItems.add(dayMap.get(dayOrder));
		}
		
		return dayItems;
	}

	/**
	 * Adds each instant's own zone offset to it and to the base midnight, giving local wall-clock
	 * milliseconds. It then divides the difference by 86,400,000, so DST shifts do not move a time
	 * across a day boundary. A null calendar counts as now.
	 */
	private static int daysSinceBase(Calendar day) {
		if (null == day) {
			day = new GregorianCalendar();
		}
		long localMillis = day.getTimeInMillis() + day.getTimeZone().getOffset(day.getTimeInMillis());
		long localBase = baseTimeMillis + day.getTimeZone().getOffset(baseTimeMillis);
		// Integer division truncates: a local time 2 days 15 hours after the base gives 2.
		return (int)((localMillis - localBase) / 86400000L);
	}
	
	/**
	 * Labels the pull view with the current time in month-day hour:minute form, which marks when
	 * the list was last refreshed.
	 */
	private void setLastUpdateTime() {
		long lastTime = System.currentTimeMillis();
		String text = null;
		if (0 == lastTime) {
			text = "";
		} else {
			text = timeFormat.format(new Date(lastTime));
		}
		pullView.setLastUpdatedLabel(text);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with onResume so the shared list drops this activity once it is destroyed.
		this.activities.remove(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!this.activities.contains(this)) {
			this.activities.add(this);
		}
	}

	public static boolean isRefreshing(SafeReportMainActivity safe) {
		return safe.refreshing;
	}

	public static void setRefreshing(SafeReportMainActivity safe,boolean refreshing) {
		safe.refreshing = refreshing;
	}

	public static List getDayItems(SafeReportMainActivity safe) {
		return safe.dayItems;
	}

	public static void setDayItems(SafeReportMainActivity safe,List dayItems) {
		safe.dayItems = dayItems;
	}

	public static int getDayOffset(SafeReportMainActivity safe) {
		return safe.dayOffset;
	}

	public static void setDayOffset(SafeReportMainActivity safe,int dayOffset) {
		safe.dayOffset = dayOffset;
	}

	public static List getOtherItems(SafeReportMainActivity safe) {
		return safe.otherItems;
	}

	public static int getItemCount(SafeReportMainActivity safe) {
		return safe.itemCount;
	}

	public static void setItemCount(SafeReportMainActivity safe,int itemCount) {
		safe.itemCount = itemCount;
	}

	public static ProgressDialog getProgressDialog(SafeReportMainActivity safe) {
		return safe.progressDialog;
	}

	/**
	 * Rebuilds for the current dayOffset, clearing dayMap and refilling dayItems, so callers
	 * should set dayOffset first.
	 */
	public static List<DayItem> loadChartItems(
			SafeReportMainActivity safe, long startTime, long endTime) {
		return safe.buildChartItems(startTime, endTime);
	}

	/**
	 * Hands the items to the chart and reattaches the same chart view as the data layout's only
	 * child. It then notifies dayListAdapter so the list redraws from its data.
	 */
	public static void updateChart(SafeReportMainActivity safe,List dayItems) {
		safe.chartView.setData(dayItems);
		safe.dataLayout.removeAllViews();
		safe.dataLayout.addView(safe.chartView);
		safe.dayListAdapter.notifyDataSetChanged();
	}

	public static PullToRefreshView getPullView(SafeReportMainActivity safe) {
		return safe.pullView;
	}

	public static DayListAdapter getDayListAdapter(SafeReportMainActivity safe) {
		return safe.dayListAdapter;
	}

	public static LinearLayout getDataLayout(SafeReportMainActivity safe) {
		return safe.dataLayout;
	}

	public static TrafficChartView getChartView(SafeReportMainActivity safe) {
		return safe.chartView;
	}

	public static void refreshLastUpdateTime(SafeReportMainActivity safe) {
		safe.setLastUpdateTime();
		
	}

	public static void setProgressDialog(SafeReportMainActivity safe,ProgressDialog pd) {
		safe.progressDialog = pd;
	}



}
