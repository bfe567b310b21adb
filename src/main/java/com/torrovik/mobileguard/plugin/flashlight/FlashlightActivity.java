/*
 * Full-screen torch screen that turns the torch on when opened and toggles it with one button,
 * keeping the button image in step with the global TorchBase.torchOn flag. Each toggle broadcasts
 * update_torch_all_icon, and this screen also listens for that action. Other code that sends it,
 * such as the flash service, therefore repaints the button as well.
 */
package com.torrovik.mobileguard.plugin.flashlight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;

import unnamed.FlashlightClickListener;
import unnamed.LegacyTorch;
import unnamed.TorchBase;

/**
 * 手电筒插件
 */
public class FlashlightActivity extends BaseActivity {
    Button flashButton = null;
    private TorchBase controller;
    private int exitPressCount=0;

    
    
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Dismissing the keyguard and keeping the screen on let the torch be used from the lock
        // screen without the display timing out.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.plugin_flashlight);
        IntentFilter intentFilter = new IntentFilter("update_torch_all_icon");
        // Registered before the torch is turned on, and unregistered in onDestroy, so no
        // icon-update broadcast is missed while the screen exists.
        registerReceiver(updateReceiver, intentFilter);
        flashButton = (Button) findViewById(R.id.button);
        flashButton.setOnClickListener(new FlashlightClickListener(this));
        controller = LegacyTorch.getInstance(this);
        controller.turnOn();
    }


    @Override
    protected void onDestroy() {
        // Resetting the controller and asking it for an icon update on exit keeps other torch
        // icons from showing a stale state.
        controller.reset();
        controller.notifyIconUpdate();
        unregisterReceiver(updateReceiver);
        super.onDestroy();

    }

    /**
     * Decides the direction from the global flag, not from the button image, so the toggle stays
     * correct if another component changed the torch.
     */
    public static void toggleFlash(FlashlightActivity activity) {

        if (TorchBase.torchOn) {
            activity.controller.onTorchOff();
        } else {
            activity.controller.onTorchOn();
        }

        Intent notifyIntent = new Intent("update_torch_all_icon");
        activity.sendBroadcast(notifyIntent);

        // Reads the flag again after the toggle, so the image shows the state the controller
        // actually reached.
        activity.flashButton
                .setBackgroundResource(TorchBase.torchOn ? R.drawable.flashlight_on : R.drawable.flashlight_off);
    }

    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {

        @Override
        public final void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("update_torch_all_icon") ) {
                flashButton.setBackgroundResource(TorchBase.torchOn ? R.drawable.flashlight_on : R.drawable.flashlight_off);
            }
        }

    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // The counter has no time limit: any second back press, however late, turns the torch
            // off and closes the screen.
            exitPressCount++;
            switch (exitPressCount) {
                case 1:
                    Toast.makeText(FlashlightActivity.this,
                            getString(R.string.again_exit), Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 2:
                    exitPressCount = 0;
                    controller.onTorchOff();
                    controller.reset();
                    finish();
                    break;

                default:
                    break;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on each resume because the global torch state can change while the screen is
        // in the background.
        flashButton
                .setBackgroundResource(TorchBase.torchOn ? R.drawable.flashlight_on : R.drawable.flashlight_off);
    }
}
