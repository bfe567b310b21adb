package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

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
        if (this.activity.isModuleType(2)) {
            ProLockTextLoginActivity.setPassword(this.activity, ProLockPrefs.getTextPassword());
            ProLockPrefs.setWrongPasswordCountdown(0, null);
        } else {
            ProLockTextLoginActivity.setPassword(this.activity, DataHelper.getPassword());
            DataHelper.setWrongPasswordCountdown(0, null);
        }
        ProLockTextLoginActivity.setListening(this.activity, false);
        ProLockTextLoginActivity.resetInputView(this.activity);
        ProLockTextLoginActivity.setWrongCount(this.activity, 0);
        ProLockTextLoginActivity.getTipView(this.activity).setTextColor(-1);
        ProLockTextLoginActivity.getTipView(this.activity).setText(
                "请输入解锁密码以解锁");
        ProLockTextLoginActivity.setVerified(this.activity, true);
    }
}
