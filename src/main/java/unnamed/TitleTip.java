package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrovik.mobileguard.permissionlib.support.TitleBar;

/**
 * A line of text under the permission screens' title bar that the user can tap.
 */
public final class TitleTip extends LinearLayout {
    private final TextView text;

    public TitleTip(TitleBar bar, Context context) {
        super(context);
        text = new TextView(context);
        text.setTextColor(Color.BLACK);
        text.setBackgroundColor(Color.parseColor("#fff3b0"));
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTipText(CharSequence tip) {
        text.setText(tip);
        if (text.getParent() == null) {
            addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
