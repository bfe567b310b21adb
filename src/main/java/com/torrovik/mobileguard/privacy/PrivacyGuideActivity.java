/*
 * Shows the guide screen and hands the title-bar back action and the guide button to listener
 * objects built with this activity.
 */
package com.torrovik.mobileguard.privacy;

import android.os.Bundle;
import android.widget.Button;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.TitleBar;

import unnamed.GuideBackListener;
import unnamed.GuideButtonClickListener;

public class PrivacyGuideActivity extends BaseActivity {

	Button guideButton;
	TitleBar titleBar;
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacyguide);
		
		// These lookups must follow setContentView, because before it findViewById finds no views.
		this.titleBar=(TitleBar)findViewById(R.id.tb);
		this.guideButton=(Button)findViewById(R.id.guide_btn);
		this.titleBar.setOnBackListener(new GuideBackListener(this));
		this.guideButton.setOnClickListener(new GuideButtonClickListener(this));
	}
}
