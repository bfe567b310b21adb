/*
 * Shows a title-less warning screen about traffic use, with text chosen by the boolean "isMonth"
 * extra. In monthly mode it subtracts used bytes from total bytes, both read from ConfigManager.
 * It shows the formatted remainder while that is positive, and an exhausted message otherwise.
 * Daily mode shows one fixed message. While alive the activity is published through the static
 * instance field, which onDestroy clears.
 */
package com.torrovik.mobileguard.traffic;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.torrovik.mobileguard.R;

import unnamed.CancelClickListener;
import unnamed.ByteFormatter;
import unnamed.ConfigManager;
import unnamed.OkClickListener;

/**
 * 流量超过设置
 * 
 */
public class TrafficWarnDialog extends Activity {
	/**
	 * 是否月
	 */
	private boolean isMonth;

	/**
	 * 流量管理
	 */
	private ConfigManager trafficManager;

	/**
	 * 剩余流量
	 */
	private long remainBytes = 0;

	/**
	 * ok
	 */
	private Button okButton;

	/**
	 * 取消
	 */
	private Button cancelButton;

	/**
	 * 提示信息
	 */
	private TextView contentText;

	/**
	 * 获取流量管理
	 */
	public static ConfigManager getTrafficManager(TrafficWarnDialog dialog) {
		// Static accessor that gives other classes the private ConfigManager field; it is null
		// until onCreate has run.
		return dialog.trafficManager;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_trafficwarndialog);
		instance = this;

		isMonth = getIntent().getBooleanExtra("isMonth", false);
		okButton = (Button) findViewById(R.id.traffic_warn_ok);
		cancelButton = (Button) findViewById(R.id.traffic_warn_cancel);
		contentText = (TextView) findViewById(R.id.traffic_warn_content);
		trafficManager = ConfigManager.getInstance(this);

		// Example: total 500 MB and used 450 MB give 50 MB, which is formatted into the month
		// text; used 520 MB gives a negative value and falls to the month1 text.
		remainBytes = trafficManager.getTotalBytes()
				- trafficManager.getUsedBytes();
		if (isMonth) {
			if (remainBytes > 0) {
				contentText.setText(getString(R.string.traffic_warn_dialog_month, ByteFormatter.format(remainBytes)));
			} else {
				contentText.setText(getString(R.string.traffic_warn_dialog_month1));
			}
		} else {
			contentText.setText(getString(R.string.traffic_warn_dialog_day));
		}

		okButton.setOnClickListener(new OkClickListener(this));

		cancelButton.setOnClickListener(new CancelClickListener(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A newer dialog may already have replaced instance, so it is cleared only while it still
		// points at this object.
		if (instance == this) {
			instance = null;
		}
	}

	/**
	 * Reference to the current dialog, set early in onCreate and null when none is alive.
	 */
	public static TrafficWarnDialog instance;
}
