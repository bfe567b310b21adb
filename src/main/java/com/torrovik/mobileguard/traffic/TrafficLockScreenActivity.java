/*
 * Shows the apps locked for traffic use, reading the app list and the byte total from the
 * launching intent. The tip line places the app count and the formatted total in red around two
 * string resources. LockAppAdapter fills the list, and notification 101 is cancelled when the
 * screen opens.
 */
package com.torrovik.mobileguard.traffic;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.ListView;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.TitleBar;
import com.torrovik.mobileguard.traffic.entity.LockAppEntity;

import java.util.ArrayList;

import unnamed.TrafficLockScreenBackListener;
import unnamed.LockAppAdapter;
import unnamed.LogUtil;
import unnamed.ByteFormatter;

public class TrafficLockScreenActivity extends Activity {

	private TitleBar titleBar;
	private TextView tipText;
	private ListView listView;
	private ArrayList<LockAppEntity> lockList;
	private long totalBytes;
	private LockAppAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trafficlockscreen);
		tipText = (TextView) findViewById(R.id.tv_traffic_lock_screen);
		titleBar = (TitleBar) findViewById(R.id.tb_traffic_lock_screen);
		listView = (ListView) findViewById(R.id.traffic_lock_screen_lv);
		Intent intent = getIntent();
		// The "lock" extra must be present, because size() is called on it below without a null
		// check.
		lockList = (ArrayList<LockAppEntity>) intent
				.getSerializableExtra("lock");
		// Falls back to 1048576 bytes (1 MiB) when "total" is absent.
		totalBytes = intent.getLongExtra("total", 1048576L);
		String message = "onCreate lockTotal:" + this.totalBytes;
		LogUtil.debug();
		// For example, three apps give a red "3", then used_content, then the red formatted total,
		// then traffic_two.
		tipText.setText(Html.fromHtml("<font color='#d5253c'>" + lockList.size() + "</font>"
				+ getResources().getString(R.string.used_content)
				+ "<font color='#d5253c'>"
				+ ByteFormatter.format(totalBytes) + "</font>"
				+ getResources().getString(R.string.traffic_two)));
		adapter = new LockAppAdapter(lockList, TrafficLockScreenActivity.this);
		listView.setAdapter(adapter);
		titleBar.setOnBackListener(new TrafficLockScreenBackListener(this));
		NotificationManager manager = (NotificationManager) getApplicationContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears this app's notification 101 as soon as the screen is created.
		manager.cancel(101);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
