/*
 * A compound view that inflates its own button layout into itself, makes the whole control
 * clickable and lets callers set its title text.
 */
package com.torrovik.mobileguard.permissionlib.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrovik.mobileguard.R;

public class ButtonAll extends LinearLayout {
    private TextView title;
    private ImageView icon;

    public ButtonAll(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot set to true, inflate returns the root it attached to, so layout is
        // this ButtonAll and the clickable flag applies to the whole control.
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.button_all, this, true);
        layout.setClickable(true);
        title = (TextView) findViewById(R.id.btn_title);
        icon = (ImageView) findViewById(R.id.btn_iv);
    }


    public final void setTitle(String text) {
        this.title.setText(text);
    }
}
