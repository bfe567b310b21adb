/*
 * Shows one permission request from the request_info extra and hands the choice to
 * PermissionVisitCallback, whose thread waits on the shared responseHolder. A click stores 0 for
 * permit or 1 for reject in responseHolder.result, saves it to the permission table if the
 * checkbox is set, notifies the waiting thread and finishes. Some request ids are permitted at
 * once without any UI, and a uid with no table entry also closes the dialog at once. A Timer runs
 * a CountdownTask every second, and that task reaches the countdown state through the static
 * accessors below.
 */
package com.torrovik.mobileguard.permissionlib.module.permission;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.tmsecure.common.ManagerCreator;
import com.torrovik.mobileguard.tmsecure.module.permission.PermissionManager;
import com.torrovik.mobileguard.tmsecure.module.permission.PermissionRequestInfo;
import com.torrovik.mobileguard.tmsecure.module.permission.PermissionTableItem;

import java.util.Timer;

import unnamed.AppInfoUtil;
import unnamed.CountdownHandler;
import unnamed.CountdownTask;
import unnamed.PermissionRecordStore;

/**
 * 权限申请弹窗
 * 
 */
public class PermissionRequestDialog extends Activity implements
		View.OnClickListener {
	/**
	 * PermissionVisitCallback holds this for a whole synchronous request, so only one dialog's
	 * answer goes through responseHolder at a time.
	 */
	public static byte[] lock = new byte[0];
	private ImageView iconView;
	private TextView messageView;
	private Button permitButton;
	private Button rejectButton;
	private PermissionRequestInfo requestInfo;
	private CheckBox neverShowAgainBox;
	private PermissionManager permissionManager;

	private TextView timeView;

	private Timer countdownTimer;
	/**
	 * Seconds left on the countdown, read and written by CountdownTask through getCountdown and
	 * setCountdown.
	 */
	private int countdown = 30;

	private Handler handler = new CountdownHandler(this);

	@Override
	public void onBackPressed() {
		// 屏蔽返回键
	}

	@Override
	public void onClick(View v) {
		// Fetched on each click because onCreate sets it only on the auto-permit path.
		permissionManager = ManagerCreator
				.getManager(PermissionManager.class);
		// Any view other than permitButton counts as a reject, since only the two buttons use this
		// listener.
		if (v == permitButton) {
			// 如果选中“不再提醒”项，则写入权限表
			PermissionVisitCallback.responseHolder.result = 0;
			if (neverShowAgainBox.isChecked()) {
				permissionManager.updatePermissionTable(requestInfo.mUid,
						requestInfo.mRid, PermissionVisitCallback.responseHolder.result);
			}
		} else {
			PermissionVisitCallback.responseHolder.result = 1;
			if (neverShowAgainBox.isChecked()) {
				permissionManager.updatePermissionTable(requestInfo.mUid,
						requestInfo.mRid, PermissionVisitCallback.responseHolder.result);
			}
		}
		// 在callback中位于wait状态，需要此处进行唤醒
		synchronized (PermissionVisitCallback.responseHolder) {
			// result is written before this notify, so the woken thread reads the chosen value.
			PermissionVisitCallback.responseHolder.notifyAll();

		}

		// 判断条件 销毁该activity
		if (countdownTimer != null) {
			// Cancelling stops further countdown ticks for this finishing activity.
			countdownTimer.cancel();
			countdownTimer.purge();
			countdownTimer = null;
		}
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.permission_request_dialog);

		neverShowAgainBox = (CheckBox) findViewById(R.id.never_show_again);
		requestInfo = getIntent().getParcelableExtra("request_info");
		PermissionTableItem item = PermissionRecordStore.getInstance().getTableItem(
				requestInfo.mUid);
		// The waiting thread is woken without a new result here, so it reads whatever value the
		// holder held last.
		if (item == null) {
			// 权限表中没有对应条目，直接关闭
			synchronized (PermissionVisitCallback.responseHolder) {
				PermissionVisitCallback.responseHolder.notifyAll();
			}
			finish();
			return;
		}
		String appName = AppInfoUtil.getAppName(item.mPackageName, this);

		Drawable drawable = AppInfoUtil.getAppIcon(item.mPackageName, this);
		iconView = (ImageView) findViewById(R.id.imageView);
		iconView.setImageDrawable(drawable);

		messageView = (TextView) findViewById(R.id.contentView);
		// Ids 7 and 8 share one fixed phone-info message; other ids use their own description.
		if (requestInfo.mRid == 7
				|| requestInfo.mRid == 8) {
			messageView.setText(appName + " 正在 "
					+ this.getString(R.string.access_phoneinfo));
		} else {
			messageView.setText(appName + " 正在 "
					+ AppInfoUtil.getPermissionDesc(requestInfo.mRid));
		}
		timeView = (TextView) findViewById(R.id.timeView);

		permitButton = (Button) findViewById(R.id.permitButton);
		permitButton.setOnClickListener(this);
		rejectButton = (Button) findViewById(R.id.rejectButton);
		rejectButton.setOnClickListener(this);

		switch (requestInfo.mRid) {
		case 0:
		case 5:
		case 6:
		case 9:
		case 10:
		case 11:
		case 13:
		case 14:
			// 这些请求默认允许
			PermissionVisitCallback.responseHolder.result =0;
			// For these ids the permit is written to the table every time, without the checkbox,
			// and then the waiting thread is woken.
			permissionManager = ManagerCreator
					.getManager(PermissionManager.class);
			permissionManager.updatePermissionTable(requestInfo.mUid,
					requestInfo.mRid, PermissionVisitCallback.responseHolder.result);
			synchronized (PermissionVisitCallback.responseHolder) {
				PermissionVisitCallback.responseHolder.notifyAll();
			}
			finish();
			return;
		default:
			break;
		}
		if (countdownTimer == null) {
			countdownTimer = new Timer();
		}
		// The first tick runs at once and then every 1000 ms.
		countdownTimer.schedule(new CountdownTask(this), 0, 1000);
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * These static accessors let CountdownTask and CountdownHandler reach the private fields of a
	 * given dialog.
	 */
	public static TextView getTimeView(PermissionRequestDialog user) {
		return user.timeView;
	}

	public static void setCountdown(PermissionRequestDialog user, int value) {
		user.countdown = value;
	}

	public static int getCountdown(PermissionRequestDialog user) {
		return user.countdown;
	}

	public static Handler getHandler(PermissionRequestDialog user) {
		return user.handler;
	}

	public static Timer getTimer(PermissionRequestDialog user) {
		return user.countdownTimer;
	}

	public static void clearTimer(PermissionRequestDialog user) {
		user.countdownTimer = null;
	}
}
