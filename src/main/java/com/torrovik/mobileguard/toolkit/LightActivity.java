/*
 * Runs a full-screen flashlight screen on which one button toggles a TorchController obtained from
 * TorchControllerFactory. The button image always follows the static TorchController.isOn flag.
 * The broadcast receiver registered for "update_torch_all_icon" and the click listener reach the
 * activity through the static accessors. The controller is initialized in onCreate and released
 * and destroyed in onDestroy.
 */
package com.torrovik.mobileguard.toolkit;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.torrovik.mobileguard.R;

import unnamed.TorchBroadcastReceiver;
import unnamed.TorchClickListener;
import unnamed.TorchControllerFactory;
import unnamed.TorchController;

public class LightActivity extends Activity {
	private TorchController lightManager;
	private Button lightButton = null;
	private int pressCount = 0;
	private BroadcastReceiver updateReceiver = new TorchBroadcastReceiver(this);

	private void Myback() {
		lightManager.turnOff();
		lightManager.release();
		this.finish();
	}

	// 供广播接收器与点击监听器访问
	public static Button getLightButton(LightActivity activity) {
		return activity.lightButton;
	}

	public static void callLightAction(LightActivity activity) {
		activity.lightAction();
	}

	/**
	 * Chooses on and off from the shared isOn flag, then reads it again after the call, so the
	 * image shows the state the controller reports rather than the one requested.
	 */
	private void lightAction() {
		if (TorchController.isOn) {
			lightManager.turnOff();
		} else {
			lightManager.turnOn();
		}
		lightButton.setBackgroundResource(TorchController.isOn ? R.drawable.shou_on : R.drawable.shou_off);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		// Lets the screen show over the keyguard.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		// 禁止锁屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.light);

		// 接收更新图标的广播
		IntentFilter intentFilter = new IntentFilter("update_torch_all_icon");
		registerReceiver(updateReceiver, intentFilter);

		lightButton = (Button) findViewById(R.id.btn_light);
		lightButton.setOnClickListener(new TorchClickListener(this));
		lightManager = TorchControllerFactory.getController(this);
		lightManager.init();
	}

	@Override
	protected void onDestroy() {
		lightManager.release();
		lightManager.destroy();
		unregisterReceiver(updateReceiver);
		Log.i("LightActivity", "onDestroy");
		super.onDestroy();
	}

	/**
	 * Back presses are counted: the first shows a toast, and the second resets the count, turns
	 * the torch off, releases it and finishes. The count is never reset by time, so a second press
	 * at any later moment exits. The back key is always consumed; other keys go to default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			pressCount++;
			switch (pressCount) {
			case 1:
				Toast.makeText(this, LightActivity.this.getString(R.string.again_exit), Toast.LENGTH_SHORT).show();
				break;
			case 2:
				// 退出
				pressCount = 0;
				lightManager.turnOff();
				lightManager.release();
				LightActivity.this.finish();
				break;
			default:
				break;
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because isOn is static, it may have changed while the activity was away, so the image is
		// refreshed on each resume.
		lightButton.setBackgroundResource(TorchController.isOn ? R.drawable.shou_on : R.drawable.shou_off);
	}
}
