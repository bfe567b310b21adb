/*
 * Settings screen with three checkable rows, each mirroring one boolean in EScanConfig: install
 * monitoring, automatic library updates and automatic cloud scanning. onStart reloads the saved
 * values every time the screen becomes visible, so a change made elsewhere, such as from the
 * cloud-scan prompt, shows on return. A click flips the row and immediately saves its new state.
 * The title bar's back button finishes the activity.
 */
package com.torrovik.mobileguard.security;

import android.os.Bundle;
import android.view.View;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.CheckBoxPreference;
import com.torrovik.mobileguard.support.TitleBar;

/**
 * 病毒查杀设置界面
 */
public class PhoneVirusSettingActivity extends BaseActivity implements View.OnClickListener {
    private TitleBar tb_virus_setting;
    /**
     * 实时监控
     */
    private CheckBoxPreference real_time_monitoring_cp;

    /**
     * 病毒库自动更新
     */
    private CheckBoxPreference auto_update_virus_cp;

    /**
     * 网络云查杀
     */
    private CheckBoxPreference network_cloud_killing_cp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonevirussetting);
        // findview must run before initSettingAndBack and onStart, which use the fields it fills.
        findview();
        initSettingAndBack();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs after onCreate and again on each return, overwriting the checkboxes with the stored
        // values.
        real_time_monitoring_cp.setChecked(EScanConfig.getInstance().getAppInstallMonitoring());
        auto_update_virus_cp.setChecked(EScanConfig.getInstance().getAutomaticUpdatesLibrary());
        network_cloud_killing_cp.setChecked(EScanConfig.getInstance().getAutomaticCloudScan());
    }

    /**
     * 寻找控件
     */
    private void findview() {
        real_time_monitoring_cp = (CheckBoxPreference) findViewById(R.id.real_time_monitoring_cp);
        auto_update_virus_cp = (CheckBoxPreference) findViewById(R.id.auto_update_virus_cp);
        network_cloud_killing_cp = (CheckBoxPreference) findViewById(R.id.network_cloud_killing_cp);
        tb_virus_setting = (TitleBar) findViewById(R.id.tb_virus_setting);
    }

    /**
     * 给控件设置监听,和监听返回键事件
     */
    private void initSettingAndBack() {
        real_time_monitoring_cp.setOnClickListener(this);
        auto_update_virus_cp.setOnClickListener(this);
        network_cloud_killing_cp.setOnClickListener(this);
        tb_virus_setting.setOnBackClickListener(backOnClickListener);// 监听返回键
    }

    /**
     * Assigned when the activity object is built, so it already exists when initSettingAndBack
     * runs.
     */
    View.OnClickListener backOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.real_time_monitoring_cp:
                // Toggle first, then read, so the stored value is the new state: an unchecked row
                // becomes checked and true is saved.
                real_time_monitoring_cp.toggleChecked();
                EScanConfig.getInstance().setAppInstallMonitoring(real_time_monitoring_cp.isChecked());
                break;
            case R.id.auto_update_virus_cp:
                auto_update_virus_cp.toggleChecked();
                EScanConfig.getInstance().setAutomaticUpdatesLibrary(auto_update_virus_cp.isChecked());
                break;
            case R.id.network_cloud_killing_cp:
                network_cloud_killing_cp.toggleChecked();
                EScanConfig.getInstance().setAutomaticCloudScan(network_cloud_killing_cp.isChecked());
                break;
        }
    }
}
