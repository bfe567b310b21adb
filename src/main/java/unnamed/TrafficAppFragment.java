/*
 * Shows per-app monthly traffic and lets the user allow or block each app on mobile data and WiFi.
 * Setup runs through the handler: onCreateView posts message 2, which builds the adapter, sets
 * initialized, loads data and enables the master checkboxes only with root. reloadTrafficData
 * merges monthly rows with the current stats map into appTraffics and updates the adapter's
 * counts. Each change to the allow flags, from a row or a master box, happens under lock and is
 * followed by updateRunnable, which collects the disallowed UIDs and passes them to
 * TrafficRuleUpdater.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.components.DialogFactory;
import com.torrovik.mobileguard.components.listview.ExpandableStickyHeaderListView;
import com.torrovik.mobileguard.module.traffic.entity.AppTrafficMonthEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 应用消耗流量管理
 */
public final class TrafficAppFragment extends Fragment {
    /**
     * Static, so once the user accepts the root prompt it stays set for later instances of this
     * fragment in the same process.
     */
    static boolean rootGranted;
    View contentView;
    Context appContext;
    ExpandableStickyHeaderListView listView;
    AppTrafficAdapter adapter;
    /**
     * 应用流量管理
     */
    List<TrafficAppEntry> appTraffics;
    LinearLayout noRootAlertLayout;
    View.OnClickListener checkBoxListener;
    CheckBox gprsCheckBox, wifiCheckBox;
    // 标识只弹出一次Alert
    private static boolean rootAlertShown = false;
    CheckStateListener checkStateListener;
    /**
     * Shown when a master checkbox is clicked and dismissed when message 1 arrives.
     */
    ProgressDialog progressDialog = null;
    TrafficRecordManager trafficManager;
    /**
     * Guards appTraffics and the per-entry allow flags across the UI thread, the bulk update
     * threads and updateRunnable.
     */
    Lock lock = new ReentrantLock();
    /**
     * The handler switches on the literals 1 and 2, which match these two values.
     */
    private final int MSG_UPDATE_DONE = 1;
    private final int MSG_LOAD_VIEW = 2;
    /**
     * Set in the message 2 branch once the adapter exists; until then reloadTrafficData returns at
     * once, since update events can arrive after onAttach registers but before the view is set up.
     */
    boolean initialized;

    /**
     * 接收流量数据更新通知
     */
    private EventHandler trafficUpdateListener = new EventHandler() {
        @Override
        public String getName() {
            return "traffic_update_event";
        }

        // Called for traffic_update_event once onAttach has registered this handler on the
        // EventBus.
        @Override
        public void handleEvent(Event event) {
            // 重新加载流量列表
            reloadTrafficData();
        }
    };

    /**
     * 根据选中状态更新联网规则
     */
    Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            // Copies the disallowed UIDs under lock, then calls TrafficRuleUpdater outside it so
            // clicks that take the lock do not wait on the rule update. Example: A (gprs on, wifi
            // off) and B (gprs off, wifi off) give gprsUid [B] and wifiUid [A, B].
            List<Integer> gprsUid = new ArrayList<Integer>();
            List<Integer> wifiUid = new ArrayList<Integer>();
            // 获取所有未选中项UID
            lock.lock();
            try {
                if (appTraffics != null && appTraffics.size() > 0) {
                    for (TrafficAppEntry app : appTraffics) {
                        // 未允许GPRS
                        if (!app.gprsEnabled) {
                            gprsUid.add(app.uid);
                        }
                        // 未允许WiFi
                        if (!app.wifiEnabled) {
                            wifiUid.add(app.uid);
                        }
                    }
                }
            } finally {
                lock.unlock();
            }
            // 更新规则
            TrafficRuleUpdater.update(AppManager.getInstance().context, wifiUid, gprsUid);
        }
    };

    /**
     * 用于更新用户界面的操作结果
     */
    Handler handler = new Handler() {

        // Handler() binds to the looper of the thread that constructs the fragment; worker threads
        // post message 1 here instead of touching views themselves.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 处理全选好
                case 1:
                    // Message 1 follows a bulk toggle: it closes the dialog, rebuilds the network
                    // rules from the new flags and redraws the rows.
                    progressDialog.dismiss();
                    ThreadPoolManager.getInstance().executeSingle(updateRunnable);
                    adapter.notifyDataSetChanged();
                    break;
                // 加载流量管理器
                case 2:
                    // Message 2 is posted by onCreateView and again when the root prompt is
                    // accepted; each run looks up the views, makes a new list and adapter and
                    // replaces the adapter on the list.
                    listView = (ExpandableStickyHeaderListView) contentView.findViewById(R.id.lv_traffic_app);

                    // 初始化应用流量统计信息
                    trafficManager = TrafficRecordManager.getInstance(appContext);
                    // 初始化用户界面
                    appTraffics = new ArrayList<TrafficAppEntry>();
                    // 创建检测事件
                    checkStateListener = new CheckStateListener() {
                        @Override
                        public void onGprsStateChanged(boolean enabled) {
                            // 不需要处理
                            if (!enabled) {
                                // An unchecked row unchecks the master box at once; a checked row
                                // turns it on only if no entry still has gprsEnabled false, so an
                                // empty list shows it checked.
                                gprsCheckBox.setChecked(enabled);
                                return;
                            }

                            // 是否全部选中
                            if (appTraffics != null && appTraffics.size() > 0) {
                                // 找到未被选择项
                                for (TrafficAppEntry app : appTraffics) {
                                    if (!app.gprsEnabled) {
                                        gprsCheckBox.setChecked(false);
                                        return;
                                    }
                                }
                            }
                            gprsCheckBox.setChecked(true);
                        }

                        @Override
                        public void onWifiStateChanged(boolean enabled) {
                            // 不需要处理
                            if (!enabled) {
                                // WiFi version of the same rule, using wifiEnabled and the WiFi
                                // master box.
                                wifiCheckBox.setChecked(enabled);
                                return;
                            }
                            // 是否全部选中
                            if (appTraffics != null && appTraffics.size() > 0) {
                                // 找到未被选择项
                                for (TrafficAppEntry app : appTraffics) {
                                    if (!app.wifiEnabled) {
                                        wifiCheckBox.setChecked(false);
                                        return;
                                    }
                                }
                            }
                            wifiCheckBox.setChecked(true);
                        }
                    };
                    // The adapter gets this fragment so its rows can reach lock, trafficManager
                    // and updateRunnable.
                    adapter = new AppTrafficAdapter(TrafficAppFragment.this, appContext, appTraffics, checkStateListener);
                    listView.setAdapter(adapter);
                    // Must be set before reloadTrafficData, which otherwise returns without
                    // loading anything.
                    initialized = true;
                    reloadTrafficData();
                    // 初始化ROOT状态代码
                    noRootAlertLayout = (LinearLayout) contentView.findViewById(R.id.tv_traffic_app_manager_no_root_alert);
                    // The master boxes are looked up after the listener is created; it only
                    // touches them when called at the end of this branch or by later row clicks.
                    gprsCheckBox = (CheckBox) contentView.findViewById(R.id.cb_traffic_gprs);
                    wifiCheckBox = (CheckBox) contentView.findViewById(R.id.cb_traffic_wifi);
                    // 初始化ROOT状态
                    if (RootServiceManager.rootStatus == 1 || rootGranted) {
                        // 初始化控件状态
                        checkBoxListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Each master click shows a progress dialog and starts a thread
                                // that sets every entry's flag to the box's new state, both on the
                                // entry and in trafficManager, then posts message 1 for the UI
                                // work.
                                switch (view.getId()) {
                                    // GRPS禁用
                                    case R.id.cb_traffic_gprs:
                                        // 设置对话框提示
                                        progressDialog = ProgressDialog.show(getActivity(), "更新", "正在更新,请稍候！");
                                        // 使用工作线程设置
                                        new Thread() {
                                            public void run() {
                                                // Reads the adapter field when the thread runs and
                                                // reaches the lock through the adapter's fragment,
                                                // which is this fragment.
                                                AppTrafficAdapter trafficAdapter = adapter;
                                                // isChecked already reflects the click, since the
                                                // box toggles before onClick is called.
                                                boolean checked = gprsCheckBox.isChecked();
                                                trafficAdapter.fragment.lock.lock();
                                                try {
                                                    if (trafficAdapter.items != null && trafficAdapter.items.size() > 0) {
                                                        for (TrafficAppEntry app : trafficAdapter.items) {
                                                            app.gprsEnabled = checked;
                                                            trafficAdapter.fragment.trafficManager.setGprsEnabled(app.packageName, checked);
                                                        }
                                                    }
                                                } finally {
                                                    trafficAdapter.fragment.lock.unlock();
                                                }
                                                Message message = new Message();
                                                message.what = 1;
                                                // This thread touches no views; message 1 dismisses
                                                // the dialog and refreshes the rows.
                                                handler.sendMessage(message);
                                            }
                                        }.start();
                                        break;
                                    // WiFi禁用
                                    case R.id.cb_traffic_wifi:
                                        // 设置对话框
                                        progressDialog = ProgressDialog.show(getActivity(), "更新", "正在更新,请稍候！");
                                        // 使用工作线程设置
                                        new Thread() {
                                            public void run() {
                                                AppTrafficAdapter trafficAdapter = adapter;
                                                boolean checked = wifiCheckBox.isChecked();
                                                trafficAdapter.fragment.lock.lock();
                                                try {
                                                    if (trafficAdapter.items != null && trafficAdapter.items.size() > 0) {
                                                        for (TrafficAppEntry app : trafficAdapter.items) {
                                                            app.wifiEnabled = checked;
                                                            trafficAdapter.fragment.trafficManager.setWifiEnabled(app.packageName, checked);
                                                        }
                                                    }
                                                } finally {
                                                    trafficAdapter.fragment.lock.unlock();
                                                }
                                                Message message = new Message();
                                                message.what = 1;
                                                handler.sendMessage(message);
                                            }
                                        }.start();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        };
                        // 设置点击事件
                        gprsCheckBox.setOnClickListener(checkBoxListener);
                        wifiCheckBox.setOnClickListener(checkBoxListener);
                        // 启用GPRS开关
                        gprsCheckBox.setEnabled(true);
                        wifiCheckBox.setEnabled(true);
                        // 亲情提醒框不显示
                        noRootAlertLayout.setVisibility(View.GONE);
                    } else {
                        // 关闭GPRS开关
                        gprsCheckBox.setEnabled(false);
                        // Without root both master boxes are disabled, no click listener is
                        // attached and the no-root alert is shown.
                        wifiCheckBox.setEnabled(false);
                        // 亲情提醒框显示
                        noRootAlertLayout.setVisibility(View.VISIBLE);
                    }
                    // Passing true makes each master box recompute from the entries: it ends up
                    // checked only if every entry allows that network.
                    checkStateListener.onGprsStateChanged(true);
                    checkStateListener.onWifiStateChanged(true);
                    break;
                default:
                    // Any other message only redraws the rows.
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Synchronized so event-driven reloads run one at a time, and it also takes lock so row and
     * bulk flag changes cannot run while appTraffics is cleared and refilled.
     */
    final synchronized void reloadTrafficData() {
        // 等待初始化状态
        if (!initialized) return;

        lock.lock();
        try {
            // 当前月度统计数据
            final List<AppTrafficMonthEntity> monthEntities = trafficManager.getMonthEntities();
            // 没有统计信息
            final Map<String, TrafficAppEntry> statsMap = trafficManager.getAppTrafficInfos();
            // An empty stats map returns before clearing, so the list keeps its previous entries;
            // the finally still releases the lock.
            if (statsMap.size() == 0) return;

            appTraffics.clear();
            long totalCount = 0, todayCount = 0;
            AppTrafficMonthEntity monthApp;
            // Month rows whose package has current stats add their rx and tx onto that entry,
            // which is then removed from statsMap so it is not added twice; month rows without a
            // stats entry are skipped. Example: stats rx 100, tx 50 plus month rx 400, tx 200
            // gives a total of 750.
            if (monthEntities != null && monthEntities.size() > 0) {
                for (Iterator<AppTrafficMonthEntity> iterator = monthEntities.iterator(); iterator.hasNext(); ) {
                    monthApp = iterator.next();
                    // 采取去异存同
                    TrafficAppEntry statsItem = statsMap.get(monthApp.getPackageName());
                    if (statsItem == null) continue;

                    statsMap.remove(monthApp.getPackageName());

                    // 累加月度流量
                    statsItem.rxBytes = statsItem.rxBytes + monthApp.getRx();
                    statsItem.txBytes = statsItem.txBytes + monthApp.getTx();

                    // Only entries with bytes count toward todayCount and totalCount, which feed
                    // the header counts and the progress bars.
                    if (statsItem.getTotalBytes() > 0) {
                        todayCount++;
                        totalCount += statsItem.getTotalBytes();
                    }
                    // 设置GPRS状态
                    statsItem.gprsEnabled = trafficManager.isGprsEnabled(statsItem.packageName);
                    // 设置WiFi状态
                    statsItem.wifiEnabled = trafficManager.isWifiEnabled(statsItem.packageName);

                    appTraffics.add(statsItem);
                }

            }
            // Entries left in statsMap had no month row; they are added with their current bytes
            // only and the same allow flags lookup.
            if (statsMap.size() > 0) {
                Iterator<TrafficAppEntry> iterator = statsMap.values().iterator();
                for (; iterator.hasNext(); ) {
                    TrafficAppEntry entry = iterator.next();

                    if (entry.getTotalBytes() > 0) {
                        todayCount++;
                        totalCount += entry.getTotalBytes();
                    }
                    entry.gprsEnabled = trafficManager.isGprsEnabled(entry.packageName);
                    entry.wifiEnabled = trafficManager.isWifiEnabled(entry.packageName);
                    appTraffics.add(entry);
                }
            }

            // The sticky headers group adjacent rows by header id, so the order this sort produces
            // decides how the two groups appear.
            Collections.sort(appTraffics, new TrafficEntryComparator());

            adapter.todayCount = (int) todayCount;
            // Example: 12 entries of which 5 have traffic give header counts 5 and 7.
            adapter.ignoredCount = (int) (appTraffics.size() - todayCount);
            adapter.totalTraffic = totalCount;
            // The counts are set before notifyDataSetChanged so redrawn headers and bars use the
            // new totals.
            adapter.notifyDataSetChanged();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // 注册事件处理代码
        EventBus.getInstance().register(trafficUpdateListener);
        // The root prompt is shown at most once per process, through the static rootAlertShown,
        // and only while RootServiceManager.rootStatus equals 3.
        if (!rootAlertShown && RootServiceManager.rootStatus == 3) {
            rootAlertShown = true;

            final DialogFactory factory = new DialogFactory(getActivity(), R.string.cmcc_warm, R.string.traffic_alternated_root_alert);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        // btn_left sets rootGranted and posts message 2 so the list and master
                        // boxes are rebuilt with editing enabled; any button then closes the
                        // dialog.
                        case R.id.btn_left:
                            // 修改ROOT状态
                            rootGranted = true;
                            // 加载UI
                            Message message = new Message();
                            message.what = 2;
                            handler.sendMessage(message);
                            break;
                        default:
                            break;
                    }
                    factory.dismiss();
                }
            };
            factory.setButtonOnClickListener(R.id.btn_left, listener);
            // btn_middle falls to the default branch and only closes the dialog.
            factory.setButtonOnClickListener(R.id.btn_middle, listener);
            factory.show();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        contentView = inflater.inflate(R.layout.fragment_traffic_app_manager, container, false);
        // The application context is kept for the adapter and for
        // TrafficRecordManager.getInstance.
        appContext = getActivity().getApplicationContext();
        // Setup is posted, not run inline, so message 2 runs on a later pass of the handler's
        // looper after this method has returned contentView.
        Message message = new Message();
        message.what = 2;
        handler.sendMessage(message);
        return contentView;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Stops reload events; the list is then cleared and nulled, and updateRunnable and the
        // check listener skip their loops when appTraffics is null.
        EventBus.getInstance().unregister(trafficUpdateListener);
        if (appTraffics != null) {
            appTraffics.clear();
            appTraffics = null;
        }
    }
}
