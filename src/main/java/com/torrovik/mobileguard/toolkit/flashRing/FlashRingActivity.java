/*
 * Screen for switching the incoming-call flash on or off and setting its blink interval, both kept
 * in the "flashLed" shared preferences. onCreate starts FlashService, reads the saved flag and
 * interval into fields, binds the checkbox, and sets up a seek bar ranging 0–3000 that starts at
 * the interval. It also registers a receiver for the "update_flash_all_icon" broadcast, which
 * onDestroy unregisters. Clicking the checkbox flips it, writes both values back and broadcasts
 * the new flag. The static accessors let the separate listener and receiver classes built with
 * this activity read and set its fields.
 */
package com.torrovik.mobileguard.toolkit.flashRing;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.CheckBoxPreference;
import com.torrovik.mobileguard.support.TitleBar;
import com.torrovik.mobileguard.toolkit.flashRing.service.FlashService;

import unnamed.FlashRingTitleListener;
import unnamed.FlashSeekBarListener;
import unnamed.FlashStatusReceiver;

public class FlashRingActivity extends Activity implements View.OnClickListener {
    /**
     * 来电闪光灯指示
     */
    private CheckBoxPreference ringFlashPref;
    /**
     * 闪烁频率seek bar
     */
    private SeekBar flashSeekBar;

    private SharedPreferences prefs = null;
    private boolean commingFlash = false;
    /**
     * The default of 200 matches the fallback in initState, so a fresh field and an unsaved
     * preference agree.
     */
    private int flashFrequency = 200;

    /**
     * Created once with the activity so that the same instance is registered in onCreate and
     * unregistered in onDestroy; unregistering an instance that was never registered throws
     * IllegalArgumentException.
     */
    BroadcastReceiver flashReceiver = new FlashStatusReceiver(this);

    // 供外部监听器类访问的方法
    public static CheckBoxPreference getRingFlashPref(FlashRingActivity activity) {
        return activity.ringFlashPref;
    }

    public static void setFlashFrequency(FlashRingActivity activity, int flashFrequency) {
        activity.flashFrequency = flashFrequency;
    }

    public static SharedPreferences getPrefs(FlashRingActivity activity) {
        return activity.prefs;
    }

    public static boolean isCommingFlash(FlashRingActivity activity) {
        return activity.commingFlash;
    }

    public static int getFlashFrequency(FlashRingActivity activity) {
        return activity.flashFrequency;
    }

    /**
     * 初始化状态信息
     */
    private void initState() {
        // These keys must match the ones written in onClick, or the saved state is never read
        // back.
        commingFlash = prefs.getBoolean("isCommingFlash", false);
        flashFrequency = prefs.getInt("flashFrequency", 200);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        ringFlashPref = (CheckBoxPreference) findViewById(R.id.cbp_ringflash);
        flashSeekBar = (SeekBar) findViewById(R.id.flash_seekbar);

    }

    /**
     * 添加监听器
     */
    private void setListeners() {
        ringFlashPref.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cbp_ringflash:
                // The checkbox is toggled before it is read, so the value saved and broadcast is
                // the new state.
                ringFlashPref.toggleChecked();
                commingFlash = ringFlashPref.isChecked();

                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("isCommingFlash", commingFlash);
                // The current frequency field is saved along with the flag, so any value set
                // through setFlashFrequency since the last save is stored here too.
                editor.putInt("flashFrequency", flashFrequency);
                // commit writes synchronously, so the new values are stored before the broadcast
                // below goes out.
                editor.commit();

                // The action matches the filter registered in onCreate, so this activity's own
                // receiver gets the broadcast as well.
                Intent intent = new Intent("update_flash_all_icon");
                intent.putExtra("isCommingFlash", commingFlash);
                sendBroadcast(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toolkit_activity_flashring);

        TitleBar titleBar = (TitleBar) this.findViewById(R.id.main_title);
        titleBar.setListener(new FlashRingTitleListener(this));

        startService(new Intent(this, FlashService.class));
        // Mode 0 is MODE_PRIVATE, and prefs must be set before initState reads it.
        prefs = getSharedPreferences("flashLed", 0);
        initState();
        // Views must be bound before setListeners and initSeekBar, which use them.
        initViews();
        setListeners();
        initSeekBar();

        IntentFilter intentFilter = new IntentFilter("update_flash_all_icon");
        registerReceiver(flashReceiver, intentFilter);
    }

    /**
     * 初始化滑块值
     */
    private void initSeekBar() {
        // The max is raised before the progress is set, because SeekBar clamps progress to its
        // max, which defaults to 100; setting the default 200 first would store 100.
        flashSeekBar.setMax(3000);
        flashSeekBar.setProgress(flashFrequency);
        flashSeekBar.setOnSeekBarChangeListener(new FlashSeekBarListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(flashReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the saved flag on every resume, so the checkbox shows changes made elsewhere
        // while this screen was in the background.
        ringFlashPref.setChecked(prefs.getBoolean("isCommingFlash", false));
    }
}
