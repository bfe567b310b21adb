package com.soldabex.safe.base;

import android.os.Bundle;

import com.soldabex.safe.R;

/**
 * Dialog-sized activity that shows the test_dialog_activity layout; setting the content resizes
 * the window through the parent.
 */
public class TestDialogActivity extends BaseDialogActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.test_dialog_activity);
    }
}
