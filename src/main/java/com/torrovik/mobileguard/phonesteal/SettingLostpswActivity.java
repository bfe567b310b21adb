/*
 * Screen for setting the anti-theft password. onCreate binds a new-password field, a confirmation
 * field and an add button, and loads ProtectSettings. It then attaches LostPswClickListener to the
 * button and LostPswTitleBarListener to back, each holding this activity.
 */
package com.torrovik.mobileguard.phonesteal;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.TitleBar;

import unnamed.LostPswClickListener;
import unnamed.LostPswTitleBarListener;
import unnamed.ProtectSettings;

public class SettingLostpswActivity extends BaseActivity {
	
	/**
	 * Built during field initialisation, when both edit fields are still null, so the listener
	 * receives only the activity and can reach the fields through its public members once onCreate
	 * has run.
	 */
	View.OnClickListener addClickListener = new LostPswClickListener(this);
	
	TitleBar titleBar;

	public EditText newPasswordEdit;
	
	public EditText confirmPasswordEdit;

	public ProtectSettings protectSettings;

	Button addButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settinglostpsw);

		newPasswordEdit = (EditText) findViewById(R.id.pf_new_psw);
		
		confirmPasswordEdit = (EditText) findViewById(R.id.pf_corfirm_psw);

		addButton = (Button) findViewById(R.id.keyword_add);
		
		titleBar = (TitleBar) findViewById(R.id.tb);
		
		protectSettings = ProtectSettings.getInstance(this);
		
		titleBar.setOnBackClickListener(new LostPswTitleBarListener(this));
		
		addButton.setOnClickListener(addClickListener);
		
	}
	

}
