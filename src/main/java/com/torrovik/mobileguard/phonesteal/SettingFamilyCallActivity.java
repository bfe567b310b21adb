/*
 * Screen for entering a family contact number. onCreate binds the phone field and the save button,
 * loads ProtectSettings, and passes this activity to FamilyCallSaveListener for the save button
 * and to FamilyCallTitleBarListener for back. The phone field and settings are public, so those
 * listener classes can reach them through the activity they hold.
 */
package com.torrovik.mobileguard.phonesteal;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.TitleBar;

import unnamed.FamilyCallTitleBarListener;
import unnamed.FamilyCallSaveListener;
import unnamed.ProtectSettings;

public class SettingFamilyCallActivity extends BaseActivity {

	Button openButton;
	
	public EditText phoneEdit;
	
	TitleBar titleBar;
	
	public ProtectSettings protectSettings;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settingfamilycall);
		
		openButton = (Button) findViewById(R.id.btn_antithe_open);
		
		phoneEdit = (EditText) findViewById(R.id.edt_antithe_phone);
		
		titleBar = (TitleBar) findViewById(R.id.tb);
		
		protectSettings = ProtectSettings.getInstance(this);
		
		titleBar.setOnBackClickListener(new FamilyCallTitleBarListener(this));
		
		openButton.setOnClickListener(new FamilyCallSaveListener(this));
		
	}

}
