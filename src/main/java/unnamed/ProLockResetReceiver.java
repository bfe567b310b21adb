/*
 * Returns the text-login activity to a state where it accepts input after the reset-password
 * broadcast. It reloads the password from the store that matches the activity's target and clears
 * that store's wrong-input countdown. It also resets the failure count, countdown flag, hint and
 * field so the user can type again.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.torrovik.mobileguard.module.programlock.controller.ProLockTextLoginActivity;

public final class ProLockResetReceiver extends ReceiverHandler {
    final ProLockTextLoginActivity activity;
    private final String[] actions;

    public ProLockResetReceiver(
            ProLockTextLoginActivity proLockTextLoginActivity) {
        this.activity = proLockTextLoginActivity;
        actions = new String[] { "action_program_lock_reset_password_successfully_by_watchdog" };
    }

    @Override
    public final String[] getActions() {
        return this.actions;
    }

    @Override
    public final void handleBroadcast(BroadcastReceiver receiver,
            Context context, Intent intent) {
        // Target 2 reads ProLockPrefs and other targets read DataHelper, the same split
        // ProLockLoginListener uses for the try limit.
        if (this.activity.matchesTarget(2)) {
            this.activity.textPassword = ProLockPrefs.getTextPassword();
            ProLockPrefs.setWrongPasswordCountdown(0, null);
        } else {
            this.activity.textPassword = DataHelper.getPassword();
            DataHelper.setWrongPasswordCountdown(0, null);
        }
        // These steps undo the lockout: the field is enabled, failedAttempts returns to 0 so the
        // listener counts from the full limit, the hint turns white, and inputEnabled lets
        // inputComplete accept input again.
        this.activity.countingDown = false;
        this.activity.passwordEdit.setEnabled(true);
        this.activity.failedAttempts = 0;
        this.activity.incorrectHint.setTextColor(Color.WHITE);
        this.activity.incorrectHint.setText(
                "请输入解锁密码以解锁");
        this.activity.inputEnabled = true;
    }
}
