package com.torrovik.mobileguard.support;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The older screens' gesture grid: the module version's components.LockPatternView, which takes
 * input only while enabled.
 */
public class LockPatternView extends com.torrovik.mobileguard.components.LockPatternView {
    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enableInput() {
        setEnabled(true);
    }

    public void disableInput() {
        setEnabled(false);
    }
}
