/*
 * Loads a bundled HTML page from the app's assets into a WebView, under a title bar whose listener
 * is built with this activity.
 */
package com.torrovik.mobileguard.home;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.TitleBar;

import unnamed.TreatyBackListener;

public class SoftUseTreatyActivity extends Activity {

	private WebView webView;
	private TitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_treaty);
		webView = (WebView) findViewById(R.id.web_view);
		// The android_asset URL scheme reads from the APK's assets folder, so the page loads
		// locally.
		webView.loadUrl("file:///android_asset/user_treaty.htm");
		titleBar = (TitleBar) findViewById(R.id.tb);
		titleBar.setListeners(null, new TreatyBackListener(this));
	}

}
