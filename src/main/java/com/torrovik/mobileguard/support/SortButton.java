/*
 * A button built from the support_sort_button layout that shows an icon and a label, both set
 * after creation. The context from construction is kept so setLabel can turn a string resource id
 * into text.
 */
package com.torrovik.mobileguard.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrovik.mobileguard.R;

public class SortButton extends LinearLayout {
	
	private int iconResId;
	private Context context;
	private LinearLayout buttonLayout;
	private ImageView icon;
	private TextView labelView;
	
	public SortButton(Context context) {
		// Delegates with null attributes, so both constructors inflate the same layout.
		this(context, null);
	}
	
	public SortButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater layout = LayoutInflater.from(context);
		layout.inflate(R.layout.support_sort_button, this, true);
		
		icon = (ImageView) findViewById(R.id.iv);
		labelView = (TextView) findViewById(R.id.tv);
		buttonLayout = (LinearLayout) findViewById(R.id.btn);
	}
	
	public final void setLabel(int labelResId) {
		labelView.setText(context.getString(labelResId));
	}
	
	public final void setLabelColor(int color) {
		labelView.setTextColor(color);
	}
	
	public final void setIcon(int resId) {
		// The id is kept in iconResId as well as being applied to the image.
		iconResId = resId;
		icon.setImageResource(iconResId);
	}
}
