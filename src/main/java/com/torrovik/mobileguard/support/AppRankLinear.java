/*
 * Shows one app as a row: the constructor inflates the rank layout into this view and looks up the
 * icon, name, version, progress bar and percent label once, and setAppInfo then fills all five
 * from the caller's values.
 */
package com.torrovik.mobileguard.support;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torrovik.mobileguard.R;

public class AppRankLinear extends LinearLayout {

	private ImageView icon;
	private TextView nameView;
	private TextView versionView;
	private TextView progressText;
	private ProgressBar progressBar;
	
	public AppRankLinear(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.widget_app_rank, this);
		icon = (ImageView) findViewById(R.id.iv_app_img);
		nameView = (TextView) findViewById(R.id.tv_app_name);
		progressText = (TextView) findViewById(R.id.progress_value);
		versionView = (TextView) findViewById(R.id.tv_app_version);
		progressBar = (ProgressBar) findViewById(R.id.progress);
	}
	
	/**
	 * One progress value drives both the bar and the label, so 42 sets the bar to 42 and shows
	 * "42%".
	 */
	public final void setAppInfo(Drawable iconDrawable, String appName, String appVersion, int progress) {
		icon.setImageDrawable(iconDrawable);
		nameView.setText(appName);
		versionView.setText(appVersion);
		progressBar.setProgress(progress);
		progressText.setText(new StringBuilder(String.valueOf(progress)).append("%").toString());
	}
}
