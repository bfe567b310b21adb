/*
 * Asks the user to confirm a reboot and passes the answer to a thread waiting on
 * RebootChoice.holder: sure stores true, cancel stores false, then one waiter is notified and the
 * activity closes. The back key does nothing here.
 */
package com.torrovik.mobileguard.permissionlib.module.permission;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.torrovik.mobileguard.R;

import unnamed.RebootChoice;

public class RebootTipDialog extends Activity implements View.OnClickListener {

	private Button sureButton;
	private Button cancelButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.reboot);
		setContentView(R.layout.reboot_dialog);

		sureButton = (Button) findViewById(R.id.sureButton);
		sureButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// 屏蔽返回键
	}

	@Override
	public void onClick(View v) {

		if (v == sureButton) {
			RebootChoice.holder.confirmed = true;
		} else if (v == cancelButton) {
			RebootChoice.holder.confirmed = false;
		}

		synchronized (RebootChoice.holder) {
			// notify wakes a single waiter; confirmed is written before this lock is taken.
			RebootChoice.holder.notify();
		}

		finish();
	}

	

}
