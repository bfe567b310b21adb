/*
 * Displays the text passed in the "detail" extra as a warning about a suspected fraud call, and
 * closes when the confirm button is pressed.
 */
package com.soldabex.safe.module.heartconnect.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.soldabex.safe.R;

/**
 * Description: 针对诈骗电话弹出的通知提醒finish
 */
public class SwindleCallWarnActivity extends Activity implements View.OnClickListener{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swindle_call_warn);
        Intent intent = getIntent();
        String detail = intent.getStringExtra("detail");
        TextView errorText = (TextView)findViewById(R.id.error_text);
        // A missing extra gives null, which leaves the text view empty.
        errorText.setText(detail);
        View confirmButton = findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is registered with this listener, so any other id has no effect.
        switch(v.getId()){
            case R.id.confirm_btn:
                finish();
                break;
        }
    }
}
