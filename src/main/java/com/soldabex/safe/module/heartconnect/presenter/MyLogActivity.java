/*
 * Shows how long protection has run since UserManager's start time and lists protect logs grouped
 * by month. onCreate writes the elapsed time into the title. When offline it does this straight
 * away; when a network is present, refreshHandler does it after a worker thread sends it a
 * message. The start time goes into a list footer. loadLogs turns ProtectLogManager's logs into a
 * flat list with a header entry before each new month, and either the empty view or the list is
 * hidden depending on whether any logs came back.
 */
package com.soldabex.safe.module.heartconnect.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soldabex.safe.R;
import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.common.utils.DateFormatUtil;
import com.soldabex.safe.common.utils.Network;
import com.soldabex.safe.component.ui.ToolBar;
import com.soldabex.safe.module.heartconnect.model.ProtectLogEntity;

import java.util.ArrayList;

import unnamed.ProtectLogAdapter;
import unnamed.ProtectLogManager;
import unnamed.ToolbarClickListener;
import unnamed.UserManager;

public class MyLogActivity extends BaseActivity {

    private TextView dateText;
    TextView protectText;

    /**
     * Created on the main thread, so handleMessage updates protectText there even though the
     * message comes from a worker thread.
     */
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A non-zero lastProtectTime ends the span at that time; 0 runs the span up to the
            // current time.
            if (lastProtectTime != 0) {
                String time = formatElapsed(lastProtectTime);
                protectText.setText("已为您防护" + time);
            } else {
                protectText.setText("已为您防护" + formatElapsed(System.currentTimeMillis()));
            }
        }
    };

    /**
     * End of the protection span in the same milliseconds as System.currentTimeMillis; 0 means the
     * current time is used instead.
     */
    long lastProtectTime;
    private ProtectLogAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_log_list);

        ListView listView = (ListView) findViewById(R.id.log_list);
        View footer = LayoutInflater.from(this).inflate(R.layout.footer_protect_log_item, null);
        // The footer is added before setAdapter, as ListView on older Android versions requires.
        listView.addFooterView(footer);

        protectText = (TextView) findViewById(R.id.title);

        dateText = (TextView) footer.findViewById(R.id.date);
        // The footer shows the protection start time in the yyyy_MM_dd__HH_mm format.
        String startDate = DateFormatUtil.format(DateFormatUtil.Format.yyyy_MM_dd__HH_mm, UserManager.getInstance().getStartTime());
        dateText.setText(startDate);
        // Both branches set the same kind of text. When connected, refreshHandler sets it after
        // the worker thread sends message 0.
        if (Network.isNetworkConnected(getApplicationContext())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    refreshHandler.sendEmptyMessage(0);
                }
            }).
                    start();

        } else {
            protectText.setText("已为您防护" + formatElapsed(System.currentTimeMillis()));
        }
        ArrayList<ProtectLogEntity> data = loadLogs();
        adapter = new ProtectLogAdapter(this, data, null);

        View emptyView = findViewById(R.id.empty_view);
        listView.setAdapter(adapter);

        // Exactly one of the list and the empty view stays visible.
        if (data.size() > 0){
            emptyView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
        }

        ToolBar toolBar = (ToolBar) findViewById(R.id.title_bar_activity_log_list);
        toolBar.setOnToolbarClickListener(new ToolbarClickListener() {
            @Override
            public void onBackClick() {
                super.onBackClick();
                finish();
            }
        });
    }

    /**
     * 加载日志列表并进行日期组织
     */
    private static ArrayList<ProtectLogEntity> loadLogs() {
        // Walks the logs in the order ProtectLogManager returns them and adds a header whenever
        // the yyyy_MM month differs from the last header's. Logs for months A, A, B come out as
        // header A, A, A, header B, B. A month whose logs are not adjacent gets a second header,
        // and an empty source gives an empty list.
        ArrayList<ProtectLogEntity> srcData = new ArrayList<ProtectLogEntity>();
        ArrayList<ProtectLogEntity> outputData = new ArrayList<ProtectLogEntity>();

        srcData.addAll(ProtectLogManager.getInstance().getLogs());

        //对日志进行分组
        String currentDateHeaderText = null;
        for (int i = 0; i < srcData.size(); i++) {

            ProtectLogEntity item = srcData.get(i);
            String month = DateFormatUtil.format(DateFormatUtil.Format.yyyy_MM, item.date);

            if (!month.equals(currentDateHeaderText)) {
                //生成一个日志组头
                ProtectLogEntity header = new ProtectLogEntity();
                // The header copies the first item's date so its month can be shown, and isHeader
                // sets it apart from real log entries.
                header.date = item.date;
                header.isHeader = true;
                outputData.add(header);
                currentDateHeaderText = month;
            }

            outputData.add(item);
        }
        return outputData;
    }

    /**
     *获取防护的时长
     *
     * @param endTimeMillis 计算时长的截止时间
     * @return 防护时长文本
     */
    private static String formatElapsed(long endTimeMillis) {
        // A span under one hour gives 不足一小时, under one day gives whole hours, and from one day on
        // gives whole days. For example, 5400000 ms gives 1小时 and 90000000 ms gives 1天. A negative
        // span also yields 不足一小时.
        long millis = endTimeMillis - UserManager.getInstance().getStartTime();
        if (millis < 86400000L) {
            if (millis < 3600000L) {
                return "不足一小时";
            } else {
                return millis / 3600000L + "小时";
            }
        } else {
            return millis / 86400000L + "天";
        }
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            // The null check covers an adapter that was never created; its loader is released
            // before super.onDestroy runs.
            adapter.loader.release();
        }
        super.onDestroy();
    }
}
