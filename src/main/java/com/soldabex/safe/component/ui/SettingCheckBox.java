package com.soldabex.safe.component.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/** A check box of the com.soldabex.safe settings screens. */
public class SettingCheckBox extends CheckBox {
    public SettingCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
