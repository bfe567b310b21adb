/*
 * Builds a clickable button from the button_all layout, inflated straight into this view, whose
 * title text can be changed after creation.
 */
package com.torrovik.mobileguard.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrovik.mobileguard.R;

public class ButtonAll extends LinearLayout {

	private ImageView iconView;
	private TextView titleView;
	
	public ButtonAll(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		// With attachToRoot true, inflate returns this view itself, so the clickable flag lands on
		// the whole button rather than on an inner child.
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.button_all,this,true);
		layout.setClickable(true);
		
		titleView = ((TextView) findViewById(R.id.btn_title));
		iconView = ((ImageView) findViewById(R.id.btn_iv));
	}
	
	public final void setTitle(String title) {
		this.titleView.setText(title);
	}
}
