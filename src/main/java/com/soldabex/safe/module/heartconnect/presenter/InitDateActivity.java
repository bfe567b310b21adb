/*
 * Shows an intro screen titled from the "toolbar_name" extra; its OK button leads on to
 * SubmitHeartConnectActivity, either directly or through the register screen, and then closes this
 * screen.
 */
package com.soldabex.safe.module.heartconnect.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.soldabex.safe.R;
import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.component.ui.ToolBar;

import unnamed.ToolbarClickListener;
import unnamed.UserManager;

public class InitDateActivity extends BaseActivity {
    private ToolBar toolBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_init_date);

        toolBar = (ToolBar) findViewById(R.id.title_bar_activity_init_life);
        toolBar.setOnToolbarClickListener(new ToolbarClickListener() {
            @Override
            public void onBackClick() {
                super.onBackClick();
                finish();
            }
        });

        // getStringExtra returns null when the caller gave no "toolbar_name", and that null is
        // passed to setTitle.
        toolBar.setTitle(getIntent().getStringExtra("toolbar_name"));

        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-out user goes to HeartUserRegisterActivity with
                // SubmitHeartConnectActivity passed as "extra_key_target_page", and that
                // activity's onCreate forwards straight to UserLoginActivity. A logged-in user
                // opens SubmitHeartConnectActivity directly.
                if (!UserManager.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(getApplicationContext(), HeartUserRegisterActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("extra_key_target_page", SubmitHeartConnectActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getApplicationContext(), SubmitHeartConnectActivity.class);
                    startActivity(intent);
                }
                // This screen closes on both paths, so going back from the next screen skips it.
                finish();
            }
        });
    }



}
