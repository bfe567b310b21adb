package com.soldabex.safe.component.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The com.soldabex.safe app's image view. */
public class SmartImageView extends ImageView {
    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
