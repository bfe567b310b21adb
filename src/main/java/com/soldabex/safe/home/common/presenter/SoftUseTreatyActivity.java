/*
 * Shows the software use agreement page bundled in the app's assets in a WebView under a toolbar
 * whose left button closes the screen.
 */
package com.soldabex.safe.home.common.presenter;

import android.os.Bundle;
import android.webkit.WebView;

import com.soldabex.safe.R;
import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.component.ui.ToolBar;

import unnamed.ToolbarClickListener;

/**
 * <b>功能描述：</b>  软件使用协议<br>
 */
public class SoftUseTreatyActivity extends BaseActivity {

    private WebView webView;
    private ToolBar toolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cf_activity_soft_use_treaty);
        webView = (WebView) findViewById(R.id.wv_soft_use_treaty);
        // The page comes from the app's asset folder, so it needs no network; JavaScript stays at
        // the WebView default.
        webView.loadUrl("file:///android_asset/html/protocol.html");
        toolBar = (ToolBar) findViewById(R.id.toolbar_soft_use_treaty);
        toolBar.setOnToolbarClickListener(new ToolbarClickListener() {
            @Override
            public final void onLeftClick() {
                super.onLeftClick();
                finish();
            }
        });
    }
}
