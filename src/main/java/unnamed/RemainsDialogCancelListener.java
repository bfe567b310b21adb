package unnamed;

import android.content.DialogInterface;

import com.torrovik.mobileguard.privacy.PrivacyMenuActivity;

/** A cancelled offer counts as "no". */
public class RemainsDialogCancelListener implements DialogInterface.OnCancelListener {
    private final PrivacyMenuActivity activity;

    public RemainsDialogCancelListener(PrivacyMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        RemainsManager.setRemainsChecked(activity, true);
    }
}
