package com.torrovik.mobileguard.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title bar: a back button on the left, the title in the middle and two buttons on the right.
 * The title comes from android:text in the layout or from setTitleText. Clicks go to the
 * TitleClickListener as (button, title bar).
 */
public class TitleBar extends LinearLayout implements View.OnClickListener {

    /** Receives clicks on the title bar buttons. */
    public interface TitleClickListener {
        void onLeftClicked(View button, View titleBar);

        void onRightClicked(View button, View titleBar);

        void onRight2Clicked(View button, View titleBar);
    }

    private final ImageView left;
    private final TextView title;
    private final ImageView right2;
    private final ImageView right;
    private TitleClickListener listener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        if (getBackground() == null) {
            // The title is white, so the bar gets a dark background unless the layout gives one.
            setBackgroundColor(Color.parseColor("#2b6cb0"));
        }
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics());
        left = button(android.R.drawable.ic_media_previous, size);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setSingleLine(true);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        right2 = button(android.R.drawable.ic_menu_add, size);
        right2.setVisibility(GONE);
        right = button(android.R.drawable.ic_menu_more, size);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            title.setText(a.getText(0));
            a.recycle();
        }
    }

    private ImageView button(int icon, int size) {
        ImageView view = new ImageView(getContext());
        view.setImageResource(icon);
        view.setScaleType(ImageView.ScaleType.CENTER);
        view.setOnClickListener(this);
        addView(view, new LayoutParams(size, size));
        return view;
    }

    public void setTitleText(CharSequence text) {
        title.setText(text);
    }

    public void setTitleText(int resId) {
        title.setText(resId);
    }

    public void setOnTitleClickListener(TitleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v == left) {
            listener.onLeftClicked(v, this);
        } else if (v == right) {
            listener.onRightClicked(v, this);
        } else {
            listener.onRight2Clicked(v, this);
        }
    }
}
