package com.soldabex.safe.module.heartconnect.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.soldabex.safe.module.heartconnect.model.HeartEntity;

/**
 * Planning the net of a family-guard contact ("connectPerson"), which the history opens once the contact agreed and allows it; it names the contact.
 */
public class PlanInternetActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HeartEntity person = (HeartEntity) getIntent().getSerializableExtra("connectPerson");
        TextView text = new TextView(this);
        text.setText(person == null ? "" : person.getFollowPhone() + ("1".equals(person.getStatus()) ? " 已连接" : ""));
        setContentView(text);
    }
}
