/*
 * Shows the lost-phone protection main screen and wires its title bar: the action button, set with
 * a null first argument, goes to LostProtectLeftListener, and the back button goes to
 * LostProtectRightListener. Both listeners hold this activity.
 */
package com.torrovik.mobileguard.phonesteal;

import android.os.Bundle;
import android.view.View;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.TitleBar;

import unnamed.LostProtectLeftListener;
import unnamed.LostProtectRightListener;

public class PhoneLostProtectActivity extends BaseActivity {

	private TitleBar titleBar;
	View.OnClickListener firstClickListener = new LostProtectLeftListener(this);
	View.OnClickListener secondClickListener = new LostProtectRightListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phonelostprotect);
		titleBar = (TitleBar) findViewById(R.id.tb_phone_lost_main);
		titleBar.setActionButton(null, firstClickListener);
		titleBar.setOnBackClickListener(secondClickListener);
	}

}
