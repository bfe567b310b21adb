/*
 * Main settings screen for call and SMS harassment interception. onCreate finds each setting row,
 * routes all of them to one SettingClickListener, loads the log-keep option labels and calls
 * refreshViews, which copies the current static HarassSettings values into the rows. The rows are
 * refreshed again on every onResume and on return from the call and SMS sub-screens. Accepted
 * clicks, throttled to one per 500 ms, open a sub-screen, toggle a boolean setting, or show a
 * single-choice dialog. That dialog's LogKeepItemClickListener stores the chosen index and purges
 * expired SMS and call records.
 */
package com.torrovik.mobileguard.module.harass.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.DialogFactory;
import com.torrovik.mobileguard.components.SettingCheckBox;
import com.torrovik.mobileguard.components.TitleBar;

import unnamed.CallSpamDao;
import unnamed.HarassSettings;
import unnamed.SmsSpamManager;

public class HarassSettingActivity extends BaseActivity {

    /**
     * Set to the creation time, so the throttle ignores clicks made within 500 ms of the activity
     * being built.
     */
    long lastClickTime = System.currentTimeMillis();
    private TitleBar titleBar;
    private SettingCheckBox callCheckBox, smsCheckBox;
    SettingCheckBox markStrangerCheckBox, missCallCheckBox, logKeepCheckBox;
    private View redListItem, whiteListItem, blackListItem;
    private HarassSettings settings;
    /**
     * Labels for the log-keep choices; the stored log-keep value is used as an index into this
     * array.
     */
    String[] logKeepOptions;
    /**
     * Rebuilt on each log-keep click and kept here so the item listener can dismiss it.
     */
    DialogFactory dialog;

    /**
     * Reads every value from HarassSettings rather than from the widgets, so the rows match stored
     * state after any change. It needs logKeepOptions loaded and HarassSettings.getLogKeep()
     * within the array's bounds, otherwise the index throws.
     */
    final void refreshViews() {

        if (!HarassSettings.isCallServiceState()) {
            callCheckBox.setContentDescription(getString(R.string.harass_setting_MaR_sms_state_off));
        } else {
            callCheckBox.setContentDescription(getString(R.string.harass_setting_MaR_call_state_client));
        }
        if (!HarassSettings.isSmsServiceState()) {
            smsCheckBox.setContentDescription(getString(R.string.harass_setting_MaR_sms_state_off));
        } else {
            smsCheckBox.setContentDescription(getString(R.string.harass_setting_MaR_sms_state_on));
        }
        markStrangerCheckBox.setChecked(HarassSettings.isMarkStranger());
        missCallCheckBox.setChecked(HarassSettings.isMissCall());
        logKeepCheckBox.setContentDescription(logKeepOptions[HarassSettings.getLogKeep()]);
    }

    @Override
    public void finish()
    {
        super.finish();
    }

    /**
     * Called on return from the call (request 1) and SMS (request 2) settings screens. The result
     * code is not checked; the rows are simply re-read.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        refreshViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_harass_setting_main);

        titleBar = (TitleBar) findViewById(R.id.title_harass_setting_main);

        callCheckBox = (SettingCheckBox) findViewById(R.id.scb_harass_setting_MaR_call);
        smsCheckBox = (SettingCheckBox) findViewById(R.id.scb_harass_setting_MaR_sms);

        redListItem = findViewById(R.id.scb_harass_setting_basis_redList);
        whiteListItem = findViewById(R.id.scb_harass_setting_basis_whiteList);
        blackListItem = findViewById(R.id.scb_harass_setting_basis_blackList);

        markStrangerCheckBox = (SettingCheckBox) findViewById(R.id.scb_harass_setting_mark_stranger);
        missCallCheckBox = (SettingCheckBox) findViewById(R.id.scb_harass_setting_miss_call);
        
        logKeepCheckBox = (SettingCheckBox) findViewById(R.id.scb_harass_setting_log_keep);
        
        titleBar.setOnTitleClickListener(new TitleClickListener(this));
        
        // One shared listener dispatches by view id for all eight rows.
        SettingClickListener listener = new SettingClickListener(this);
        callCheckBox.setOnClickListener(listener);
        smsCheckBox.setOnClickListener(listener);
        markStrangerCheckBox.setOnClickListener(listener);
        missCallCheckBox.setOnClickListener(listener);
        logKeepCheckBox.setOnClickListener(listener);
        redListItem.setOnClickListener(listener);
        whiteListItem.setOnClickListener(listener);
        blackListItem.setOnClickListener(listener);
        
        // settings and logKeepOptions are set before the first refreshViews call, which indexes
        // logKeepOptions.
        settings = HarassSettings.getInstance(this);
        logKeepOptions = this.getResources().getStringArray(R.array.log_keep_array);

        refreshViews();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        refreshViews();
    }

    private static final class TitleClickListener
            implements TitleBar.TitleClickListener
    {
        TitleClickListener(HarassSettingActivity parent)
        {
            this.activity = parent;
        }

        final HarassSettingActivity activity;

        @Override
        public void onRight2Clicked(View v, View m)
        {
        }


        @Override
        public void onRightClicked(View v, View m)
        {
        }


        @Override
        public void onLeftClicked(View v, View m)
        {
            this.activity.finish();
        }

    }

    private static final class SettingClickListener
            implements View.OnClickListener
    {
        SettingClickListener(HarassSettingActivity parent)
        {
            this.activity = parent;
        }

        final HarassSettingActivity activity;

        @Override
        public void onClick(View v)
        {
            // A click counts only if at least 500 ms have passed since the last counted one, or if
            // the difference is zero or negative, as when the clock is set back. For example, with
            // lastClickTime 1000, a click at 1300 (diff 300) is dropped and one at 1600 (diff 600)
            // is handled.
            if (System.currentTimeMillis() - this.activity.lastClickTime >= 500 || System.currentTimeMillis() - this.activity.lastClickTime <= 0)
            {
                // Updated before dispatching, so the next 500 ms are blocked even if the chosen
                // branch starts another screen.
                this.activity.lastClickTime = System.currentTimeMillis();
                switch (v.getId()) {
                    case R.id.scb_harass_setting_MaR_call:
                    {
                        Intent callSetting = new Intent(this.activity, HarassSettingCallActivity.class);
                        // Started for a result so that onActivityResult refreshes the rows when
                        // the sub-screen closes.
                        this.activity.startActivityForResult(callSetting, 1);
                        break;
                    }
                    case R.id.scb_harass_setting_MaR_sms:
                    {
                        Intent smsSetting = new Intent(this.activity, HarassSettingSmsActivity.class);
                        this.activity.startActivityForResult(smsSetting, 2);
                        break;
                    }
                    case R.id.scb_harass_setting_basis_redList:
                    {
                        Intent redList = new Intent(this.activity, HarassInterceptBasisListActivity.class);
                        // One list screen serves the red, white and black lists, chosen by the
                        // "type" extra.
                        redList.putExtra("type", "red");
                        this.activity.startActivity(redList);
                        break;
                    }
                    case R.id.scb_harass_setting_basis_whiteList:
                    {
                        Intent whiteList = new Intent(this.activity, HarassInterceptBasisListActivity.class);
                        whiteList.putExtra("type", "white");
                        this.activity.startActivity(whiteList);
                        break;
                    }
                    case R.id.scb_harass_setting_basis_blackList:
                    {
                        Intent blackList = new Intent(this.activity, HarassInterceptBasisListActivity.class);
                        blackList.putExtra("type", "black");
                        this.activity.startActivity(blackList);
                        break;
                    }
                    case R.id.scb_harass_setting_mark_stranger:
                    {
                        // Flips the widget first, then persists its new state; the refreshViews
                        // call below reads it back from HarassSettings.
                        this.activity.markStrangerCheckBox.setChecked(! this.activity.markStrangerCheckBox.getChecked());
                        HarassSettings.setMarkStranger(this.activity.markStrangerCheckBox.getChecked());
                        break;
                    }
                    case R.id.scb_harass_setting_miss_call:
                    {
                        this.activity.missCallCheckBox.setChecked(! this.activity.missCallCheckBox.getChecked());
                        HarassSettings.setMissCall(this.activity.missCallCheckBox.getChecked());
                        break;
                    }
                    case R.id.scb_harass_setting_log_keep:
                    {
                        LogKeepItemClickListener listener = new LogKeepItemClickListener(this);
                        // A fresh dialog is built on each click with its buttons hidden and the
                        // current stored value preselected, so picking an item is the only action,
                        // handled by LogKeepItemClickListener.
                        this.activity.dialog = new DialogFactory(this.activity);
                        this.activity.dialog.setAllButtonGone();
                        this.activity.dialog.setTitle(R.string.harass_setting_optimize_log);
                        this.activity.dialog.setSingleChoiceItems(this.activity.logKeepOptions, HarassSettings.getLogKeep(), listener);
                        this.activity.dialog.show();
                        break;
                    }
                }
                // Runs after every accepted click, including ones that only start another screen.
                this.activity.refreshViews();
            }
        }

    }

    private static final class LogKeepItemClickListener
            implements AdapterView.OnItemClickListener
    {
        LogKeepItemClickListener(com.torrovik.mobileguard.module.harass.view.HarassSettingActivity.SettingClickListener parent)
        {
            this.clickListener = parent;
        }

        final com.torrovik.mobileguard.module.harass.view.HarassSettingActivity.SettingClickListener clickListener;

        /**
         * Writes the chosen position straight to the preferences key, and only then calls
         * deleteExpired on the SMS and call stores. The label is set here directly because
         * refreshViews is not called. position comes from the same logKeepOptions array shown in
         * the dialog, so the index is in range.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            HarassSettings.prefs.putInt("setting_log_keep", position);
            SmsSpamManager.getInstance(this.clickListener.activity).deleteExpired();
            CallSpamDao.getInstance(this.clickListener.activity).deleteExpired();
            this.clickListener.activity.logKeepCheckBox.setContentDescription(this.clickListener.activity.logKeepOptions[position]);
            this.clickListener.activity.dialog.dismiss();
        }

    }
}
