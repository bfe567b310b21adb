/*
 * Last page of the setup flow. onCreate adds itself to the shared NetHeadActivityStack and takes
 * the NetHeadSettingEntry from the "entry" intent extra. The next button marks setup as done,
 * uploads the entry and may start a contact sync. It then finishes every page in the stack, newest
 * first, and empties the stack. The cancel button closes only this page, and saveEntry writes an
 * entry's fields into SettingsManager under fixed keys.
 */
package com.torrovik.mobileguard.harass.net;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.harass.dal.WhiteHistoryDal;
import com.torrovik.mobileguard.harass.entity.NetHeadSettingEntry;
import com.torrovik.mobileguard.support.CheckBoxPreference;

import java.util.Collections;

import org.json.JSONException;

import unnamed.NetHeadActivityStack;
import unnamed.NetworkClient;
import unnamed.SettingsManager;
import unnamed.NetHeadSetupUploadHandler;
import unnamed.NetHeadSetupContactSyncThread;

/** 网络拦截设置的第三级界面 **/
public class NetHeadThirdActivity extends Activity implements View.OnClickListener {
	private CheckBoxPreference whiteBreakPreference;
	private NetHeadSettingEntry entry;
	private NetHeadActivityStack activityStack;
	private WhiteHistoryDal whiteHistoryDal;
	private Button upButton, downButton;
	/**
	 * Static so getSettings can return it without an instance; each onCreate assigns it again.
	 */
	private static SettingsManager settings;

	public static SettingsManager getSettings() {
		return NetHeadThirdActivity.settings;
	}

	public static WhiteHistoryDal getWhiteHistoryDal(NetHeadThirdActivity activity) {
		return activity.whiteHistoryDal;
	}

	public static void setWhiteHistoryDal(NetHeadThirdActivity activity, WhiteHistoryDal whiteHistoryDal) {
		activity.whiteHistoryDal = whiteHistoryDal;
	}

	public static NetHeadSettingEntry getEntry(NetHeadThirdActivity activity) {
		return activity.entry;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settings = SettingsManager.getInstance(this);
		activityStack = NetHeadActivityStack.getInstance();
		activityStack.add(this);

		// The entry comes only from the starting intent; the whitelist row and the next button
		// both act on it directly.
		entry = (NetHeadSettingEntry) getIntent().getSerializableExtra("entry");
		setContentView(R.layout.activity_harass_netcall_tertiary);
		initView();
	}

	/** 初始化 **/
	private void initView() {
		whiteBreakPreference = (CheckBoxPreference) findViewById(R.id.upwhitebreak);
		whiteBreakPreference.setChecked(settings.getUpContact().booleanValue());
		upButton = (Button) this.findViewById(R.id.up_btn);
		downButton = (Button) this.findViewById(R.id.down_btn);

		upButton.setOnClickListener(this);
		downButton.setOnClickListener(this);
		whiteBreakPreference.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.up_btn: // 取消按钮
			finish();
			break;
		case R.id.down_btn: // 下一步的点击事件
			settings.put("call_nethead_setting", true);
			try {
				NetworkClient.getInstance().uploadNetHeadSetting(entry, NetHeadThirdActivity.this, new NetHeadSetupUploadHandler(this));
				// The sync starts only when the whitelist row is checked and the upload call did
				// not throw.
				if (whiteBreakPreference.isChecked()) {
					new NetHeadSetupContactSyncThread(this).start();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// 倒序关闭已记录的界面
			NetHeadActivityStack stack = this.activityStack;
			// Reversing the list in place makes the most recently added page close first. The
			// clear in finally empties the stack even if a finish call throws.
			Collections.reverse(stack.activities);
			try {
				for (Activity activity : stack.activities) {
					if (activity != null) {
						activity.finish();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				stack.activities.clear();
			}
			break;
		case R.id.upwhitebreak: // 用户选择
			whiteBreakPreference.toggleChecked();
			entry.upDate = whiteBreakPreference.isChecked();
			break;
		default:
			break;
		}
	}

	/** 保存数据 **/
	public static void saveEntry(SettingsManager settings, NetHeadSettingEntry entry) {
		// entry.time must hold at least three items, and call_nethead_enable is always written as
		// true.
		settings.put("call_nethead_mode", entry.mode);
		settings.put("call_nethead_headtime1", entry.time.get(0));
		settings.put("call_nethead_headtime2", entry.time.get(1));
		settings.put("call_nethead_headtime3", entry.time.get(2));
		settings.put("call_nethead_night_enabled", entry.night_status);
		settings.put("call_nethead_enable", true);
		settings.put("call_nethead_white_enabled", entry.white_status);
		settings.put("call_nethead_eneving_headtime", entry.night_time);
		settings.put("call_nethead_up_contact", entry.upDate);
		settings.put("phone_Net_Sound_Type", entry.song);

	}

}
