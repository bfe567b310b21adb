package com.soldabex.safe.module.heartconnect.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.soldabex.safe.module.heartconnect.model.HeartEntity;

/**
 * The settings of a family-guard connection (the contact in "connectPerson"), which the history's right button opens once the contact agreed; it names the contact and its status.
 */
public class ConnectSettingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HeartEntity person = (HeartEntity) getIntent().getSerializableExtra("connectPerson");
        TextView text = new TextView(this);
        text.setText(person == null ? "" : person.getFollowPhone() + ("1".equals(person.getStatus()) ? " 已连接" : ""));
        setContentView(text);
    }
}
