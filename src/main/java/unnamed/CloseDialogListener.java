package unnamed;

import android.app.Activity;
import android.view.View;

/** The camera error dialog's button: the dialog and the scanner close. */
public final class CloseDialogListener implements View.OnClickListener {
    private final Activity activity;
    private final CustomDialog dialog;

    public CloseDialogListener(Activity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
