package unnamed;

import android.app.Dialog;
import android.view.View;

import com.torrovik.mobileguard.myachieve.DoingsAnumberHasMuchSMS;

/** Drops the report whose senders include a contact; the report button works again. */
public final class ConfirmMiddleListener implements View.OnClickListener {
    private final DoingsAnumberHasMuchSMS activity;
    private final Dialog dialog;

    public ConfirmMiddleListener(DoingsAnumberHasMuchSMS activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        DoingsAnumberHasMuchSMS.getReportButton(activity).setClickable(true);
    }
}
