/*
 * Shows the software usage treaty. onCreate inflates the layout, loads an HTML page bundled in the
 * app's assets into the web view, and wires the title bar so that only its left button acts, by
 * closing the activity.
 */
package com.torrovik.mobileguard.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.components.TitleBar;

/**
 * <p><b>软件使用条约activity</b></p>
 * <blockquote>该类<b>SoftUseTreatyActivity</b>专门用于显示软件使用条约.
 * </blockquote>
 */
public class SoftUseTreatyActivity extends Activity{
	
  /**
   * 用以显示html文件的web view
   */
  private WebView webView;
  private TitleBar titleBar;
  @Override
  protected void onCreate(Bundle savedInstanceState) {	
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.user_treaty) ;
	  webView = (WebView) findViewById(R.id.web_view);
	  webView.loadUrl("file:///android_asset/user_treaty.htm");
	  
	  titleBar=(TitleBar)findViewById(R.id.tb);
	  // The right and second right buttons are given empty handlers, so tapping them does nothing.
	  titleBar.setOnTitleClickListener(new TitleBar.TitleClickListener() {
		  
	      @Override
	      public void onRightClicked(View buttonView, View contentView) {
	      }
	      @Override
	      public void onRight2Clicked(View buttonView, View contentView) {
	      }
	      @Override
	      public void onLeftClicked(View buttonView, View contentView) {
	          finish();
	      }
	  });
  }
}
