/*
 * Shows the about screen. onCreate fills in the app's version line, underlines the user-agreement
 * text and makes tapping that text open SoftUseTreatyActivity. The title bar's left button closes
 * the screen. All wiring happens once in onCreate, and the click handler and the nested title-bar
 * listener only react to taps afterwards.
 */
package com.torrovik.mobileguard.settings;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.TitleBar;

/*******************************************************************************
 * 类描述:关于页面
 *******************************************************************************
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    TitleBar titleBar;

    TextView userProtectText;

    TextView versionNameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        titleBar = (TitleBar) this.findViewById(R.id.tb);
        userProtectText = (TextView) this.findViewById(R.id.user_protect);
        versionNameText = (TextView) this.findViewById(R.id.tv_version_name);
        userProtectText.setOnClickListener(this);
        // ORs the underline bit into the paint's current flags, so flags already set on the paint
        // are kept rather than replaced.
        userProtectText.getPaint().setFlags(userProtectText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // 显示版本号码
        String version = "1.0.0";
        // Looks up this app's own package. If that lookup throws, the exception is only printed
        // and the "1.0.0" default stays as the shown version.
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The version string fills the placeholder of the version resource through getString's
        // format arguments.
        versionNameText.setText(this.getString(R.string.version, version));
        titleBar.setOnTitleClickListener(new TitleBarListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_protect:
                Intent intent = new Intent(this, SoftUseTreatyActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * A static nested class that holds an explicit activity reference. Only the left title button
     * does anything, closing the screen; both right buttons are ignored.
     */
    private static final class TitleBarListener implements TitleBar.TitleClickListener {

        final AboutUsActivity activity;

        TitleBarListener(AboutUsActivity activity) {
            this.activity = activity;
        }

        public final void onLeftClicked(View v, View leftView) {
            activity.finish();
        }

        public final void onRight2Clicked(View v, View right2View) {}

        public final void onRightClicked(View v, View rightView) {}
    }
}
