package unnamed;

import android.content.Context;
import android.view.View;

/**
 * The older screens' two-button dialog (CustomDialog) as the permission log names it.
 */
public final class ConfirmDialog extends CustomDialog {
    public ConfirmDialog(Context context, CharSequence title, CharSequence msg) {
        super(context, title, msg);
    }

    public void setButton(int id, View.OnClickListener listener) {
        setButtonOnClickListener(id, listener);
    }
}
