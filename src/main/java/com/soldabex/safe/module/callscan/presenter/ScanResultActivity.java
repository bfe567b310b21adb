/*
 * Shows the result of a security scan. onCreate caches the title, content, button and image views
 * on the delegate and reports a stats event. If the "notification" extra equals "notification", it
 * shows the list from the "entities" extra directly. Otherwise it registers resultCallback on the
 * event bus and starts CommonService with action "safe_scan_result", and the result later arrives
 * as an EventMessage. The callback hands the first event argument to showResult and stays
 * registered until onDestroy.
 */
package com.soldabex.safe.module.callscan.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldabex.safe.R;
import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.base.databind.DataBinder;
import com.soldabex.safe.common.service.CommonService;
import com.soldabex.safe.component.ui.ToolBar;

import java.util.List;

import unnamed.EventBus;
import unnamed.EventMessage;
import unnamed.EventSubscriber;
import unnamed.StatsReporter;
import unnamed.ScanResultDataBinder;
import unnamed.ScanResultViewDelegate;
import unnamed.ToolbarClickListener;

/**
 * 安全扫描结果界面
 */
public class ScanResultActivity extends BaseActivity {

    @Override
    public DataBinder getDataBinder() {
        return new ScanResultDataBinder();
    }

    @Override
    protected Class<ScanResultViewDelegate> getViewDelegateClass() {
        return ScanResultViewDelegate.class;
    }

    @Override
    protected void bindEventListener() {
        super.bindEventListener();
        ToolBar toolbar = (ToolBar) ((ScanResultViewDelegate) mViewDelegate).get(R.id.toolbar);
        // 设置导航栏的点击事件
        toolbar.setOnToolbarClickListener(new ToolbarClickListener() {
            @Override
            public void onLeftClick() {
                super.onLeftClick();
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScanResultViewDelegate delegate = ((ScanResultViewDelegate) mViewDelegate);
        // The views are looked up by numeric resource ids and stored in the delegate's public
        // fields, so later delegate calls and the click listener can use them.
        delegate.titleText = (TextView) delegate.get(2131297451);
        delegate.contentText = (TextView) delegate.get(2131297452);
        delegate.scanButton = (Button) delegate.get(R.id.button_scan);
        // The title starts as a "scanning, please wait" message, and the content text is made
        // scrollable so long text can be scrolled inside the TextView.
        delegate.titleText.setText("正在扫描请稍后...");
        delegate.contentText.setText(2131689825);
        delegate.contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        delegate.resultImage = (ImageView) delegate.get(2131296750);
        delegate.scaleImage(720, 414);
        delegate.scanButton.setOnClickListener(new ScanResultViewDelegate.ReportClickListener(delegate));
        StatsReporter.report("安全扫描", 98);
        Intent intent = getIntent();
        final List entities = (List) intent.getSerializableExtra("entities");
        final String notification = intent.getStringExtra("notification");
        // With the constant on the left, a missing extra (null) just falls through to the service
        // path instead of throwing.
        if ("notification".equals(notification)) {
            ((ScanResultViewDelegate) mViewDelegate).showResult(entities);
        } else {
            // 注册扫描结果回调，并启动 CommonService 获取扫描结果
            EventBus.getInstance().register(resultCallback);
            // Registering before startService puts the subscriber in place before the service can
            // post its result.
            Intent scanResultIntent = new Intent(this, CommonService.class);
            // This action must match the one returned by resultCallback.getEventType.
            scanResultIntent.setAction("safe_scan_result");
            startService(scanResultIntent);
        }
    }

    /**
     * Subscriber for "safe_scan_result" events at priority 10. It is kept in a field so that the
     * same instance can be unregistered in onDestroy.
     */
    EventSubscriber resultCallback = new EventSubscriber() {
        @Override
        public void onEvent(EventMessage eventMessage) {
            if (eventMessage != null) {
                // A null message is ignored. Otherwise the first argument is cast to a List and
                // shown.
                List entities = (List) eventMessage.getArgs()[0];
                ((ScanResultViewDelegate) mViewDelegate).showResult(entities);
                // Flags the message as aborted once its list has been shown.
                eventMessage.aborted = true;
            }
        }

        @Override
        public String getEventType() {
            return "safe_scan_result";
        }

        @Override
        public int getPriority() {
            return 10;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs on both paths, including the notification path where the callback was never
        // registered.
        EventBus.getInstance().unregister(resultCallback);
    }
}
