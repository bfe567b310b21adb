package unnamed;

import android.app.Dialog;
import android.view.View;

import com.torrovik.mobileguard.home.MainSetActivity;

/**
 * Cancels leaving the app: the question closes.
 */
public final class ExitCancelListener implements View.OnClickListener {
    private final Dialog dialog;

    public ExitCancelListener(MainSetActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
