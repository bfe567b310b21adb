package com.soldabex.safe.component.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** What a com.soldabex.safe screen shows when it has nothing to show: a line of text. */
public class EmptyView extends TextView {
    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmptyText(int resId) {
        setText(resId);
    }
}
