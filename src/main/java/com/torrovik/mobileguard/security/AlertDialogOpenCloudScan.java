/*
 * Asks whether to turn on cloud scanning and steers the shared EScanManager by the answer. OK
 * saves automatic cloud scanning as on in EScanConfig and sets the resume command. Cancel sets the
 * cancel command. Either button then closes the dialog.
 */
package com.torrovik.mobileguard.security;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.torrovik.mobileguard.R;

import unnamed.CustomDialog;

/**
 * Dialog asking the user whether to turn on cloud scanning
 */
public class AlertDialogOpenCloudScan extends CustomDialog {
    public AlertDialogOpenCloudScan(Context context,final EScanManager manager) {
        super(context);
        setTitle(R.string.cmcc_warm);
        setMsg(R.string.network_cloud_killing_open_msg);
        mBtnOK.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before resuming so the setting is already on when the resume command is
                // set.
                EScanConfig.getInstance().setAutomaticCloudScan(true);
                manager.continueScans();
                dismiss();

            }
        });
        mBtnCancel.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager.cancelScan();
                dismiss();

            }
        });
    }
}
