/*
 * Shows a confirmation screen after a connect request has been sent, naming the target number from
 * the "connectMobile" extra, sizing its image to the screen width, and finishing on the toolbar
 * back button. When the screen is destroyed, for any reason, it posts a "heart_connect_success"
 * event on the app event bus.
 */
package com.soldabex.safe.module.heartconnect.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldabex.safe.R;
import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.component.ui.ToolBar;

import unnamed.EventBus;
import unnamed.DimensionUtil;
import unnamed.EventMessage;
import unnamed.ToolbarClickListener;

/**
 * Description: 发送心连心提示界面
 */
public class SendConnectActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_connect);
        Intent intent = getIntent();
        String mobile = intent.getStringExtra("connectMobile");
        TextView text = (TextView)findViewById(R.id.send_connect_text);
        // With no number in the extra, the text keeps whatever the layout defines.
        if (!TextUtils.isEmpty(mobile)) {
            text.setText("已向" + mobile + "发送请求");
        }
        ToolBar toolbar = (ToolBar)findViewById(R.id.toolbar);

        ImageView views =  (ImageView)findViewById(R.id.add_connect_view);
        int width = DimensionUtil.getScreenWidth();
        // The height scales with screen width using integer math, multiplying before dividing: a
        // 1080-pixel-wide screen gives 840 * 1080 / 1920 = 472.
        int h = 280 * 3 * width / 1920;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
        views.setLayoutParams(params);
        toolbar.setOnToolbarClickListener(new ToolbarClickListener() {
            @Override
            public void onBackClick() {
                super.onBackClick();
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventMessage eventMessage = new EventMessage("heart_connect_success");
        EventBus.getInstance().postDelayed(eventMessage, 1000);
    }
}
