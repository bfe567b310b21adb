/*
 * Shows a dialog-styled screen about a flagged app, offering to uninstall or ignore it.
 * populateDialog fills the title, HTML message and both buttons from an intent. It runs from
 * onCreate and again from onNewIntent, so a reused instance shows the latest app. Either button
 * broadcasts "notification_cancel" with id 1220 and the package name as tag, then closes the
 * screen.
 */
package com.torrovik.mobileguard.module.antivirus.controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;

import unnamed.PackageUtils;

public class VirusNotifyActivity extends BaseActivity implements OnClickListener {
    private String pkgName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, which is why it precedes the layout call.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_factory);
        populateDialog(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        populateDialog(intent);
    }

    private void populateDialog(Intent intent) {
        if (intent != null) {
            String msg = intent.getStringExtra("extra_content");
            // Kept in a field so that onClick knows which package to uninstall and which
            // notification tag to cancel.
            pkgName = intent.getStringExtra("extra_pkg_name");
            TextView titleText = (TextView) findViewById(R.id.dialog_factory_title);
            titleText.setText(R.string.av_setting_timing_scan_virus_title);
            TextView msgText = (TextView) findViewById(R.id.dialog_factory_msg);
            msgText.setText(Html.fromHtml(msg));
            Button deleteBtn = (Button) findViewById(R.id.btn_left);
            deleteBtn.setText(R.string.av_setting_timing_scan_virus_delete);
            deleteBtn.setOnClickListener(this);
            Button ignoreBtn = (Button) findViewById(R.id.btn_middle);
            ignoreBtn.setText(R.string.av_setting_timing_scan_virus_ignore);
            ignoreBtn.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                // With no break, control falls into the next case, so after the uninstall prompt
                // the cancel broadcast and finish run too.
                PackageUtils.launchUninstall(this, pkgName);
            case R.id.btn_middle:
                Intent intent = new Intent("notification_cancel");
                intent.putExtra("id", 1220);
                intent.putExtra("tag", pkgName);
                sendBroadcast(intent);
                finish();//关闭对话框
                break;
        }
    }
}
