/*
 * Shows one virus-scan result message that arrives as a serialized MCEntity under the "data"
 * extra. The toolbar gets a skinned title and a back action that finishes the screen. The entity's
 * description and formatted date fill two text views, and the button opens VirusKillPage. A
 * WeakHandler maps four message codes to toasts, and nothing in onCreate sends to it.
 */
package com.soldabex.safe.module.msgcenter.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.soldabex.safe.R;
import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.common.utils.DateFormatUtil;
import com.soldabex.safe.component.ui.ToolBar;
import com.soldabex.safe.module.msgcenter.model.MCEntity;
import com.soldabex.safe.theme.skin.SkinProxy;

import unnamed.AppContext;
import unnamed.Navigator;
import unnamed.SkinManager;
import unnamed.StatsReporter;
import unnamed.ToastUtil;
import unnamed.ToolbarClickListener;
import unnamed.VirusKillPage;
import unnamed.WeakHandler;

public class MsgVirusResultActivity extends BaseActivity {

    /**
     * Built with the activity; each code from 256 to 259 shows one string resource as a toast, and
     * any other code is ignored.
     */
    private WeakHandler handler = new WeakHandler(this) {
        @Override
        public final void handleMessage(Object nativeObj, Message msg) {
            switch (msg.what) {
                case 256:
                    ToastUtil.show(R.string.stop_scan_virus_notice, 0);
                    break;
                case 257:
                    ToastUtil.show(R.string.virus_record_clean, 0);
                    break;
                case 258:
                    ToastUtil.show(R.string.clean_virus_failed, 0);
                    break;
                case 259:
                    ToastUtil.show(R.string.virus_scan_sdcard_no_use, 0);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatsReporter.report("virus_result_tag", 233);

        SkinProxy skinProxy = SkinManager.getProxy(AppContext.instance.context);
        setContentView(skinProxy.getLayoutId("home_msg_system_info"));
        ToolBar toolBar = (ToolBar) findViewById(skinProxy.getColorId("sys_info_toolbar"));
        SkinProxy skinProxy1 = SkinManager.getProxy(AppContext.instance.context);
        toolBar.setTitle(skinProxy1.getStringById("virus_push_title"));

        Intent intent = getIntent();

        // The entity's msgDes and msgDate fill the two text views below.
        MCEntity msg = (MCEntity) intent.getSerializableExtra("data");

        toolBar.setOnToolbarClickListener(new ToolbarClickListener() {
            @Override
            public final void onBackClick() {
                finish();
            }
        });

        TextView sampleDate = (TextView) findViewById(skinProxy.getColorId("sample_date"));
        TextView desTextView = (TextView) findViewById(skinProxy.getColorId("sample_result_detail"));


        desTextView.setText(msg.msgDes);
        Button colseButton = (Button) findViewById(skinProxy.getColorId("sample_btn"));
        // msgDate is rendered as date and time with DateFormatUtil's yyyy_MM_dd_HH_mm_ss3 pattern.
        sampleDate.setText(DateFormatUtil.format(DateFormatUtil.Format.yyyy_MM_dd_HH_mm_ss3, msg.msgDate));

        // Unlike the back action, this opens VirusKillPage without finishing the activity.
        colseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Navigator.open(VirusKillPage.class, null);
            }
        });
    }
}
