package com.torrovik.mobileguard.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Title bar: a back button on the left, the title in the middle and two buttons on the right.
 * The title comes from android:text in the layout or from setTitleText. Clicks go to the
 * TitleClickListener as (button, title bar). It is the older screens' support.TitleBar with this
 * listener, so a layout that both versions inflate works for both.
 */
public class TitleBar extends com.torrovik.mobileguard.support.TitleBar implements View.OnClickListener {

    /** Receives clicks on the title bar buttons. */
    public interface TitleClickListener {
        void onLeftClicked(View button, View titleBar);

        void onRightClicked(View button, View titleBar);

        void onRight2Clicked(View button, View titleBar);
    }

    private TitleClickListener listener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        left.setOnClickListener(this);
        right2.setOnClickListener(this);
        right.setOnClickListener(this);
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
