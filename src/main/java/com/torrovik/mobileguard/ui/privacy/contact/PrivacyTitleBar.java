/*
 * Extends TitleBar with the two-argument layout constructor and keeps a reference to the right
 * button found by its tb_rightbtn id.
 */
package com.torrovik.mobileguard.ui.privacy.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.TitleBar;

public class PrivacyTitleBar extends TitleBar {
	private Button rightButton;

	public PrivacyTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		rightButton = (Button) findViewById(R.id.tb_rightbtn);
	}

}
