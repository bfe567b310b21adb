/*
 * Builds a settings row from the preference_checkbox layout, with a title, an optional summary, an
 * icon, a "new" marker and either a check box or a right-side image. The constructor reads styled
 * attributes once to choose which parts show. Afterwards, setChecked and toggleChecked change the
 * box and then call updateSummary, which swaps between the checked and unchecked summary texts
 * when both were given. setSummary shows a fixed text instead, and the color methods switch the
 * title and summary between dimmed and normal.
 */
package com.torrovik.mobileguard.support;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrovik.mobileguard.R;

import unnamed.PreferenceStyleable;

public class CheckBoxPreference extends LinearLayout {

	private LinearLayout summaryLayout;
	public TextView titleView;
	public TextView summaryView;
	private TextView statusView;
	public ImageView icon;
	private ImageView newIcon;
	private ImageView rightIcon;
	public CheckBox checkBox;
	private TextView counterView;
	
	private CharSequence checkedSummary;
	private CharSequence uncheckedSummary;
	
	public CheckBoxPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Attributes are read by index from PreferenceStyleable.attributes, and the array is
		// recycled at the end of the constructor once every value has been read.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, PreferenceStyleable.attributes, 0, 0);
		
		inflate(context, R.layout.preference_checkbox, this);
		setFocusable(true);
		setClickable(true);
		
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		
		this.icon = (ImageView) findViewById(R.id.preference_child_icon);
		this.checkBox = (CheckBox) findViewById(R.id.preference_child_checkbox);
		this.titleView = ((TextView) findViewById(R.id.preference_child_title));
		this.summaryView = ((TextView) findViewById(R.id.preference_child_summary));
		this.statusView = ((TextView)findViewById(R.id.preference_child_status));
		this.rightIcon = (ImageView)findViewById(R.id.preference_child_img_right);
		this.newIcon = (ImageView)findViewById(R.id.preference_child_new);
		this.summaryLayout = ((LinearLayout) findViewById(R.id.preference_child_summary_layout));
		
		try {
			counterView = ((TextView) findViewById(R.id.preference_child_counter));
		} catch (Exception localException) {
		    
		}
		// When the attribute at index 5 is false (default true), the whole summary block is
		// hidden, leaving only the title line.
		if (!typedArray.getBoolean(5, true)) {
			this.summaryLayout.setVisibility(GONE);
		}
		if (typedArray.getBoolean(10, false)) {
			this.newIcon.setVisibility(VISIBLE);
		}
		
		Drawable iconDrawable = typedArray.getDrawable(0);
		
		if (iconDrawable != null) {
			icon.setVisibility(VISIBLE);
			icon.setImageDrawable(iconDrawable);
		}
		// The check box shows unless index 6 is false, but a right image at index 9 can hide it
		// again below.
		checkBox.setVisibility(typedArray.getBoolean(6, true) ? VISIBLE : GONE);
		
		Drawable checkButtonDrawable = typedArray.getDrawable(7);
		Drawable rightIconDrawable = typedArray.getDrawable(8);
		
		if (checkButtonDrawable != null) {
			//The drawable is set in the xml file.
			checkBox.setButtonDrawable(checkButtonDrawable);
		}
		
		// When index 8 holds a drawable, only the box's width changes, set to the intrinsic width
		// of the off-state checkbox drawable; the index 8 drawable itself is not shown.
		if (rightIconDrawable != null) {
			Drawable dr = context.getResources().getDrawable(R.drawable.prefference_checkbox_off);
			checkBox.setWidth(dr.getIntrinsicWidth());
		}
		
		Drawable iconRightDrawable = typedArray.getDrawable(9);
		
		// A right image replaces the check box: the box is hidden and the image is shown in its
		// place.
		if ((iconRightDrawable != null) && (rightIcon != null)) {
			checkBox.setVisibility(GONE);
			rightIcon.setVisibility(VISIBLE);
			rightIcon.setImageDrawable(iconRightDrawable);
		}
		
		this.titleView.setText(typedArray.getText(1));
		
		// A value of 0 means unset. A set dimension is applied as raw pixels to the title and
		// status.
		float titleSize = typedArray.getDimension(2, 0.0F);
		
		if (titleSize != 0.0F) {
			//title size is set in xml
			this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
			if (statusView != null) {
				statusView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
			}
		}
		
		// A fixed summary at index 4 wins. Otherwise the summary view starts hidden, and
		// updateSummary may show the checked or unchecked text, picked by the box's starting
		// state.
		CharSequence summary = typedArray.getText(4);

		this.checkedSummary = typedArray.getText(11);
		this.uncheckedSummary = typedArray.getText(12);
		
		if (!TextUtils.isEmpty(summary)) {
			this.summaryView.setVisibility(VISIBLE);
			this.summaryView.setText(summary);
		}else {
			this.summaryView.setVisibility(GONE);
			updateSummary();
		}
		
		typedArray.recycle();
	}
	
	/**
	 * Update summary based on checked state
	 */
	private void updateSummary() {
		// Both texts must be non-empty. If either is missing, nothing changes, so a summary set
		// through setSummary stays as it is.
		if (!TextUtils.isEmpty(this.checkedSummary) && 
				!TextUtils.isEmpty(this.uncheckedSummary)) {
			this.summaryView.setVisibility(VISIBLE);
			if (this.checkBox.isChecked()) {
				this.summaryView.setText(checkedSummary);
			}else {
				this.summaryView.setText(uncheckedSummary);
			}
		}
	}
	
	/**
	 * Changes the summary of the preference
	 * @param summaryId
	 */
	public final void setSummary(int summaryId) {
		if (summaryView.getVisibility() != VISIBLE) {
			summaryView.setVisibility(VISIBLE);
		}
		summaryView.setText(summaryId);
	}
	
	/**
	 * Changes the summary of the preference
	 * @param summary
	 */
	public final void setSummary(String summary) {
		if (summaryView.getVisibility() != VISIBLE) {
			summaryView.setVisibility(VISIBLE);
		}
		summaryView.setText(summary);
	}
	
	/**
	 * Returns the CheckBox checked state value.
	 * @return whether or not the CheckBox checked state is checked.
	 */
	public final boolean isChecked() {
		return this.checkBox.isChecked();
	}
	
	/**
	 * Sets the CheckBox checked state.
	 * @param checked
	 * @return the new CheckBox checked value
	 */
	public final boolean setChecked(boolean checked) {
		// The summary is refreshed after the state change so it matches the new value; the
		// returned value is the argument, not one read back from the box.
		this.checkBox.setChecked(checked);
		updateSummary();
		return checked;
	}
	
	/**
	 * Flips the box and refreshes the summary, so an unchecked box becomes checked and then shows
	 * the checked summary when both summaries exist.
	 */
	public final void toggleChecked() {
		this.checkBox.toggle();
		updateSummary();
	}
	
	public final void setTitle(String title) {
		this.titleView.setText(title);
	}
	
	public final void applyDimmedColors() {
        this.titleView.setTextColor(getResources().getColor(R.color.dark_grey));
        this.summaryView.setTextColor(getResources().getColor(R.color.dark_grey));
    }
	
	public final void applyNormalColors() {
		this.titleView.setTextColor(getResources().getColor(R.color.black));
		this.summaryView.setTextColor(getResources().getColor(R.color.secondary_text));
	}
}
