package com.soldabex.safe.base;

import android.os.Bundle;
import android.view.WindowManager;

import com.soldabex.safe.base.databind.DataBinder;
import com.soldabex.safe.base.view.ViewDelegate;

import unnamed.DimensionUtil;

/**
 * Activity shown at dialog size: the hook that BaseActivity calls after setContentView is
 * replaced, so the window is resized instead of the status bar being recolored.
 */
public class BaseDialogActivity<T extends ViewDelegate, D extends DataBinder> extends BaseActivity<T,D> {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public int getDialogWidth() {
        // Multiplies before dividing to keep integer precision, e.g. a 1080-pixel-wide screen
        // gives 1080 * 7 / 10 = 756.
        return DimensionUtil.getScreenWidth() * 7 / 10;
    }

    public int getDialogHeight() {
        return DimensionUtil.getScreenHeight() * 3 / 5;
    }

    @Override
    final protected void applyDefaultStatusBarColor() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = getDialogWidth();
        params.height = getDialogHeight();
        getWindow().setAttributes(params);
    }
}
