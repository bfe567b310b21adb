package com.soldabex.safe.module.safenet.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/** The phone top-up page ("chargeUrl"): opens it in the browser and closes. */
public class RechargeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("chargeUrl"))));
        finish();
    }
}
