/*
 * A checkbox-style settings row that builds its title, summary, icon, checkbox and optional right
 * image from XML attributes read through Styleables.checkBoxAttrs. The constructor inflates the
 * row layout, looks up each child view, then reads the attributes by index in one pass and
 * recycles the TypedArray at the end. The summary is either a fixed text or one of a checked and
 * an unchecked text picked from the checkbox state at construction time. The title, summary,
 * checkBox and icon fields are public so callers can change them after inflation.
 */
package com.torrovik.mobileguard.permissionlib.support;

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

import unnamed.Styleables;

public class CheckBoxPreference extends LinearLayout {
    public TextView title;
    private CharSequence checkedSummary;
    private CharSequence uncheckedSummary;
    public TextView summary;
    private ImageView rightImage;
    private TextView counter;
    public CheckBox checkBox;
    private TextView status;
    public ImageView icon;
    private ImageView newIcon;
    private LinearLayout summaryLayout;

    public CheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                Styleables.checkBoxAttrs, 0, 0);
        inflate(context, R.layout.preference_checkbox, this);
        setFocusable(true);
        setClickable(true);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        this.icon = (ImageView) findViewById(R.id.preference_child_icon);
        this.checkBox = (CheckBox) findViewById(R.id.preference_child_checkbox);
        this.title = (TextView) findViewById(R.id.preference_child_title);
        this.summary = (TextView) findViewById(R.id.preference_child_summary);
        this.status = (TextView) findViewById(R.id.preference_child_status);
        this.rightImage = (ImageView) findViewById(R.id.preference_child_img_right);
        this.newIcon = (ImageView) findViewById(R.id.preference_child_new);
        this.summaryLayout = (LinearLayout) findViewById(R.id.preference_child_summary_layout);
        // Any exception while looking up the counter view is swallowed, which leaves counter null.
        try {
            this.counter = ((TextView) findViewById(R.id.preference_child_counter));
        } catch (Exception e) {
        }
        // Attribute 5 defaults to true, so the whole summary area is hidden only when the XML sets
        // it to false.
        boolean showSummary = typedArray.getBoolean(5, true);
        if (!showSummary) {
            this.summaryLayout.setVisibility(GONE);
        }
        // Attribute 10 defaults to false, so newIcon is shown only when it is set explicitly.
        boolean child = typedArray.getBoolean(10, false);
        if (child) {
            this.newIcon.setVisibility(VISIBLE);
        }
        // Without an icon drawable, the icon view keeps whatever visibility the layout gives it.
        Drawable mIcon = typedArray.getDrawable(0);
        if (mIcon != null) {
            this.icon.setVisibility(VISIBLE);
            this.icon.setImageDrawable(mIcon);
        }
        // Attribute 6 defaults to true, so the checkbox is shown unless it is turned off. The
        // right-image branch below can still hide it again.
        checkBox.setVisibility(typedArray.getBoolean(6, true) ? VISIBLE : GONE);
        Drawable mButton = typedArray.getDrawable(7);
        Drawable mDisabledButton = typedArray.getDrawable(8);
        if (mButton != null) {
            this.checkBox.setButtonDrawable(mButton);
        }
        // Only the presence of the disabled drawable matters here. Its value is not applied, and
        // the checkbox width comes from the intrinsic width of the switch_off_disabled resource.
        if (mDisabledButton != null) {
            int i = R.drawable.switch_off_disabled;
            Drawable imageDrawable = context.getResources().getDrawable(i);
            this.checkBox.setWidth(imageDrawable.getIntrinsicWidth());
        }
        Drawable rightImageDrawable = typedArray.getDrawable(9);
        // A right image replaces the checkbox. The null check covers a layout without the
        // right-image view; in that case the attribute is ignored and the checkbox stays as set
        // above.
        if ((rightImageDrawable != null) && (this.rightImage != null)) {
            this.checkBox.setVisibility(GONE);
            this.rightImage.setVisibility(VISIBLE);
            this.rightImage.setImageDrawable(rightImageDrawable);
        }
        this.title.setText(typedArray.getText(1));
        // A size of 0 means the attribute was not given. Any other value is taken in pixels and
        // applied to the title and, if present, the status text, so both stay the same size.
        float titleTextSize = typedArray.getDimension(2, 0.0F);
        if (titleTextSize != 0.0F) {
            this.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
            if (this.status != null) {
                this.status.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
            }
        }
        // A fixed summary (attribute 4) takes priority. Otherwise both attribute 11 and attribute
        // 12 must be non-empty for a summary to show. For example, with no fixed summary and only
        // a checked text, the summary stays GONE. The checked or unchecked text is chosen once
        // here, from the state the checkbox has during construction.
        CharSequence mSummary = typedArray.getText(4);
        this.checkedSummary = typedArray.getText(11);
        this.uncheckedSummary = typedArray.getText(12);
        if (!TextUtils.isEmpty(mSummary)) {
            this.summary.setVisibility(VISIBLE);
            this.summary.setText(mSummary);
        } else {
            this.summary.setVisibility(GONE);
            if ((!TextUtils.isEmpty(this.checkedSummary))
                    && (!TextUtils.isEmpty(this.uncheckedSummary))) {
                this.summary.setVisibility(VISIBLE);
                if(this.checkBox.isChecked()){
                    this.summary.setText(this.checkedSummary);
                }else {
                    this.summary.setText(this.uncheckedSummary);
                }
            }
        }
        // Recycling must come after the last attribute read, because a recycled TypedArray must
        // not be used again.
        typedArray.recycle();
    }
}
