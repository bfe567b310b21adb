/*
 * Screen showing the installed app's version and an underlined link that opens the usage treaty
 * screen. onCreate sets the layout and binds the views through init. It then looks up the version
 * name from the package manager, formats it into the version string resource and wires the title
 * bar's back button.
 */
package com.torrovik.mobileguard.home;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.TitleBar;

import unnamed.TitleBarBackListener;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    TitleBar titleBar;
    TextView versionView;
    TextView userProtectView;

    /**
     * Must run after setContentView, since findViewById searches the layout set there and would
     * otherwise return null.
     */
    private void init() {
        titleBar = (TitleBar) findViewById(R.id.tb);
        userProtectView = (TextView) findViewById(R.id.user_protect);
        versionView = (TextView) findViewById(R.id.tv_version_name);
        userProtectView.setOnClickListener(this);
        // The underline is added to the existing paint flags, so others, such as anti-alias,
        // are kept.
        userProtectView.getPaint().setFlags(userProtectView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); // 下划线
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Only the underlined link is registered with this listener, so every other id falls
        // through to default.
        case R.id.user_protect:
            Intent intent = new Intent(AboutUsActivity.this, SoftUseTreatyActivity.class);
            startActivity(intent);
            break;

        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_aboutus);
        init();
        // Fallback kept when the package lookup throws NameNotFoundException; otherwise it is
        // replaced by the version name of the installed package.
        String versionName = "1.0.0";
        try {
            PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        this.versionView.setText(this.getString(R.string.version, versionName));
        this.titleBar.setOnBackListener(new TitleBarBackListener(this));
    }

}
