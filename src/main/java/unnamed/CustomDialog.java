package unnamed;

import android.content.Context;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.components.DialogFactory;

/**
 * The older screens' dialog: the module version's DialogFactory (title, message or content,
 * lists and buttons), with the two buttons that these screens use, btn_left and btn_middle.
 */
public class CustomDialog extends DialogFactory {
    public CustomDialog(Context context) {
        super(context);
        setButtonVisibility(R.id.btn_right, false);
    }

    public CustomDialog(Context context, CharSequence title, CharSequence msg) {
        super(context, title, msg);
        setButtonVisibility(R.id.btn_right, false);
    }

    public CustomDialog(Context context, int title, int msg) {
        super(context, title, msg);
        setButtonVisibility(R.id.btn_right, false);
    }

    public CustomDialog(Context context, int title) {
        super(context, title);
        setButtonVisibility(R.id.btn_right, false);
    }

    public CustomDialog(Context context, CharSequence title) {
        this(context);
        setTitle(title);
    }
}
