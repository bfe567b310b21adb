package com.soldabex.safe.component.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.ToolbarClickListener;

/**
 * The com.soldabex.safe screens' title bar: the back button (child 0), the title (child 1, the
 * layout's android:text) and a right button (child 2) that shows while it has an icon.
 */
public class ToolBar extends LinearLayout implements View.OnClickListener {
    private final TextView backButton;
    private final TextView titleView;
    private final ImageView rightButton;
    private ToolbarClickListener listener;

    public ToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        backButton = new TextView(context);
        backButton.setText("返回");
        backButton.setTextColor(Color.WHITE);
        backButton.setPadding(24, 24, 24, 24);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(18);
        rightButton = new ImageView(context);
        rightButton.setVisibility(GONE);
        addView(backButton);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightButton);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        titleView.setText(a.getText(0));
        a.recycle();
        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    public void setOnToolbarClickListener(ToolbarClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    /** The right button's icon; -1 hides the button. */
    public void setRightIcon(int resId) {
        if (resId == -1) {
            rightButton.setVisibility(GONE);
        } else {
            rightButton.setImageResource(resId);
            rightButton.setVisibility(VISIBLE);
        }
    }

    public View getRightView() {
        return rightButton;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v == backButton) {
            listener.onLeftClick();
        } else {
            listener.onRightClick();
        }
    }
}
