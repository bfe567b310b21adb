package unnamed;

import android.content.Context;

import com.torrovik.mobileguard.components.DialogFactory;

/**
 * The older screens' dialog: the module version's DialogFactory (title, message or content,
 * lists and the btn_left, btn_middle and btn_right buttons).
 */
public class CustomDialog extends DialogFactory {
    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, CharSequence title, CharSequence msg) {
        super(context, title, msg);
    }

    public CustomDialog(Context context, int title) {
        super(context, title);
    }

    public CustomDialog(Context context, int title, int msg) {
        super(context, title, msg);
    }
}
