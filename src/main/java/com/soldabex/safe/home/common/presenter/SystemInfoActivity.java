/*
 * Opens the URL passed as "system_url" in a WebView with JavaScript enabled, and shows a loading
 * dialog until the page reports 100% progress. When the device is offline and the "protocol" extra
 * is not "protocol_value", an empty view with the no-network hint appears and the dialog is
 * dismissed at once, though the URL is still loaded. The toolbar title follows the page's title
 * only when "isSystemMessage" is false.
 */
package com.soldabex.safe.home.common.presenter;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.soldabex.safe.R;
import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.base.databind.DataBinder;
import com.soldabex.safe.base.view.ViewDelegate;
import com.soldabex.safe.common.utils.Network;
import com.soldabex.safe.component.ui.EmptyView;
import com.soldabex.safe.component.ui.ToolBar;

import unnamed.AlertDialogBuilder;
import unnamed.LoadingHelper;
import unnamed.ToolbarClickListener;

/**
 * <b>功能描述：</b> 系统信息<br>
 */
public class SystemInfoActivity extends BaseActivity<ViewDelegate, DataBinder> {

    private WebView webView;
    /**
     * Read from "isSystemMessage", defaulting to true; while true, updateTitle never touches the
     * toolbar title.
     */
    private boolean systemMessage;
    private ToolBar toolBar;
    private RelativeLayout emptyLayout;
    private EmptyView emptyView;

    /**
     * Checked for null before use; its dialog is dismissed either in the offline branch or when
     * progress reaches 100.
     */
    AlertDialogBuilder loadingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cf_activity_system_info);
        systemMessage = getIntent().getBooleanExtra("isSystemMessage", true);
        String url = getIntent().getStringExtra("system_url");
        String protocolValue = getIntent().getStringExtra("protocol");

        loadingHelper = LoadingHelper.showLoading(this);

        webView = (WebView) findViewById(R.id.web_view);
        toolBar = (ToolBar) findViewById(R.id.toolbar);

        // Passes null as the title before any page has loaded; this has an effect only when
        // systemMessage is false.
        updateTitle(null);
        emptyView = (EmptyView) findViewById(R.id.rl_no_data);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        // All three conditions must hold. For example, offline with protocol "protocol_value"
        // keeps the empty layout hidden and leaves the loading dialog up until progress completes.
        if (!Network.isNetworkConnected(getApplication()) && loadingHelper != null && !"protocol_value".equals(protocolValue)) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyView.setEmptyText(R.string.no_net_hint);
            loadingHelper.dialog.dismiss();
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // The URL is loaded in both branches, including offline.
        webView.loadUrl(url);
        // Setting a plain WebViewClient makes links open inside this WebView instead of being
        // handed to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100 && loadingHelper != null) {
                    loadingHelper.dialog.dismiss();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each page title the WebView receives goes to the toolbar through updateTitle,
                // subject to the systemMessage check.
                updateTitle(title);
            }

        });
        toolBar.setOnToolbarClickListener(new ToolbarClickListener() {
            @Override
            public final void onLeftClick() {
                super.onLeftClick();
                finish();
            }
        });
    }


    /**
     * Looks the toolbar up again if the field is still null, then sets the title only for
     * non-system-message pages.
     */
    private void updateTitle(final String title) {
        if (!systemMessage) {
            if (toolBar == null) {
                toolBar = (ToolBar) findViewById(R.id.toolbar);
            }
            toolBar.setTitle(title);
        }
    }
}
