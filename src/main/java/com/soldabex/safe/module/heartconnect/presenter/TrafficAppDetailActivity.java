/*
 * Shows the traffic use of one app, identified by the "package_nm" and "app_name" extras, with its
 * icon, name, traffic text, progress bar and a line chart with a switch. onCreate stores the views
 * on TrafficAppDetailDelegate, gives that delegate to TrafficAppDetailDataBinder, and calls
 * bindTraffic(0,0). It then starts LoadTrafficTask in the background with only the binder.
 */
package com.soldabex.safe.module.heartconnect.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soldabex.safe.R;
import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.base.databind.DataBinder;
import com.soldabex.safe.component.TrafficLineChartSwitch;
import com.soldabex.safe.component.linechart.LineChartView;
import com.soldabex.safe.component.ui.ToolBar;

import unnamed.AppIconCache;
import unnamed.LoadTrafficTask;
import unnamed.PackageUtils;
import unnamed.ToolbarClickListener;
import unnamed.TrafficAppDetailDataBinder;
import unnamed.TrafficAppDetailDelegate;

/**
 * Description: 心连心应用详情
 */
public class TrafficAppDetailActivity extends BaseActivity {
    @Override
    public DataBinder getDataBinder() {
        return new TrafficAppDetailDataBinder();
    }

    @Override
    protected Class<TrafficAppDetailDelegate> getViewDelegateClass() {
        return TrafficAppDetailDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TrafficAppDetailDelegate delegate = ((TrafficAppDetailDelegate)mViewDelegate);
        delegate.icon = (ImageView)delegate.get(R.id.app_icon);
        delegate.appName = (TextView)delegate.get(R.id.app_name);
        delegate.trafficText = (TextView)delegate.get(R.id.traffic_text);
        delegate.progress = (ProgressBar)delegate.get(R.id.progress_bar);
        delegate.chartSwitch = (TrafficLineChartSwitch)delegate.get(R.id.switch_view);
        delegate.chart = (LineChartView)delegate.get(R.id.chart);

        // The delegate itself handles clicks on the chart switch.
        delegate.chartSwitch.setOnClickListener(delegate);
        ToolBar toolbar = (ToolBar)findViewById(R.id.toolbar);
        toolbar.setOnToolbarClickListener(new ToolbarClickListener(){
            @Override
            public void onBackClick() {
                finish();
            }
        });
        // The delegate is attached to the binder before the task starts, and the task receives
        // only the binder.
        TrafficAppDetailDataBinder dataBinder = (TrafficAppDetailDataBinder)mBinder;
        Intent intent = getIntent();
        TrafficAppDetailDelegate delegate2 = (TrafficAppDetailDelegate)mViewDelegate;
        dataBinder.viewDelegate = delegate2;
        String appPackage = intent.getStringExtra("package_nm");
        String appName = intent.getStringExtra("app_name");

        // A null icon keeps whatever image the layout gives the icon view.
        Bitmap bitmap = AppIconCache.getIcon(PackageUtils.getApplicationInfo2(this, appPackage));
        if (bitmap != null) {
            delegate2.icon.setImageBitmap(bitmap);
        }
        if (TextUtils.isEmpty(appName)) {
            delegate2.appName.setText(R.string.unknown);
        } else {
            delegate2.appName.setText(appName);
        }
        // Fills the traffic views with zero values before loading begins.
        delegate2.bindTraffic(0,0);
        // From API 11 on, executeOnExecutor with the thread pool runs this task alongside other
        // AsyncTasks instead of queuing behind them on the serial default. Older versions use
        // plain execute.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            new LoadTrafficTask(dataBinder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,appPackage);
        }else {
            new LoadTrafficTask(dataBinder).execute(appPackage);
        }
    }
}
