/*
 * Shows the about screen: a toolbar whose back button closes it, a version line built from the
 * about_us_version string, and an underlined protocol link. Tapping the link opens
 * SystemInfoActivity on the bundled protocol page; other clicks are ignored.
 */
package com.soldabex.safe.home.common.presenter;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.soldabex.safe.R;
import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.component.ui.ToolBar;

import unnamed.ToolbarClickListener;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    ToolBar toolBar;
    TextView protocolLink, versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        toolBar = (ToolBar) findViewById(R.id.toolbar);
        protocolLink = (TextView) findViewById(R.id.protocol_title);
        versionText = (TextView) findViewById(R.id.tv_about_safe_version);
        protocolLink.setOnClickListener(this);
        // OR-ing the underline bit into the current flags keeps whatever flags the paint already
        // has instead of replacing them.
        protocolLink.getPaint().setFlags(protocolLink.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        versionText.setText(getString(R.string.about_us_version, "8.2.0"));
        toolBar.setOnToolbarClickListener(new ToolbarClickListener() {
            @Override
            public void onBackClick() {
                // The parent back handling runs first, then the activity closes.
                super.onBackClick();
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.protocol_title:{
                Intent intent = new Intent(this,SystemInfoActivity.class);
                // The extras mark this as a non-system message and pass the local asset page as
                // the URL to load.
                intent.putExtra("isSystemMessage",false);
                intent.putExtra("protocol","protocol_value");
                intent.putExtra("system_url","file:///android_asset/html/protocol.html");
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

}
