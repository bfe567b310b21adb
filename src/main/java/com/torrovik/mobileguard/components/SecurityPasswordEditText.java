package com.torrovik.mobileguard.components;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A masked password field. When the user confirms the input (the keyboard's done/enter key) the
 * listener gets inputComplete(1, password).
 */
public class SecurityPasswordEditText extends LinearLayout {

    /** Hears a confirmed password. */
    public interface OnEditTextListener {
        void inputComplete(int inputType, String password);
    }

    public final EditText one_pwd;
    private OnEditTextListener listener;

    public SecurityPasswordEditText(Context context) {
        this(context, null);
    }

    public SecurityPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        one_pwd = new EditText(context);
        one_pwd.setSingleLine(true);
        one_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        one_pwd.setImeOptions(EditorInfo.IME_ACTION_DONE);
        one_pwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (listener != null && one_pwd.length() > 0) {
                    listener.inputComplete(1, one_pwd.getText().toString());
                }
                return true;
            }
        });
        addView(one_pwd, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnEditTextListener(OnEditTextListener listener) {
        this.listener = listener;
    }

    /** Empties the field, e.g. after a wrong password. */
    public void clearInfo() {
        one_pwd.setText("");
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        one_pwd.setEnabled(enabled);
    }
}
