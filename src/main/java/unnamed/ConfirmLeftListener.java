package unnamed;

import android.app.Dialog;
import android.view.View;

import com.torrovik.mobileguard.myachieve.DoingsAnumberHasMuchSMS;

/** Reports the chosen SMS although a sender is a contact. */
public final class ConfirmLeftListener implements View.OnClickListener {
    private final DoingsAnumberHasMuchSMS activity;
    private final Dialog dialog;

    public ConfirmLeftListener(DoingsAnumberHasMuchSMS activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        DoingsAnumberHasMuchSMS.submitReport(activity);
    }
}
