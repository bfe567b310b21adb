package unnamed;

import android.view.View;

/** The contact picked is not to be connected: the dialog closes. */
public class SubmitHeartConnectDelegate$8 implements View.OnClickListener {
    private final AlertDialogBuilder dialog;

    public SubmitHeartConnectDelegate$8(SubmitHeartConnectDelegate view, AlertDialogBuilder dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dialog.dismiss();
    }
}
