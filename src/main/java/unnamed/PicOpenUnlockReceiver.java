/*
 * Reacts to the broadcast that the lock password was reset and returns PrivacyPicOpenActivity to a
 * state that accepts input again. getActions subscribes only to the single action in actionNames.
 * handleBroadcast reloads the stored password, clears the wrong-password countdown and re-arms the
 * pattern screen.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.torrovik.mobileguard.module.privacyroom.guardview.PrivacyPicOpenActivity;

public final class PicOpenUnlockReceiver extends ReceiverHandler {

	final PrivacyPicOpenActivity activity;
	
	private final String[] actionNames = new String[] {
            //密码被看门狗重置成功
            "action_program_lock_reset_password_successfully_by_watchdog"
    };
	
	public PicOpenUnlockReceiver(PrivacyPicOpenActivity mActivity) {
		activity = mActivity;
	}
	
	@Override
    public String[]getActions() {
        return actionNames;
    }

	@Override
	public void handleBroadcast(BroadcastReceiver receiver, Context context,
			Intent intent) {
		// Module check 2 selects the gesture-password store; otherwise the password and countdown
		// come from DataHelper, so the countdown is reset to 0 in the same store the password was
		// read from.
		if((PrivacyPicOpenActivity.checkModule(activity, 2) == true)){
            PrivacyPicOpenActivity.setPassword(activity, ProLockPrefs.getGesturePassword());
            ProLockPrefs.setWrongPasswordCountdown(0, null);
        } else{
            PrivacyPicOpenActivity.setPassword(activity, DataHelper.getPassword());
            DataHelper.setWrongPasswordCountdown(0, null);
        }
        
        // Ends the lockout: the prompt turns white and asks the user to draw the unlock pattern,
        // pattern input is enabled again, and the wrong-attempt tally and remaining seconds are
        // zeroed.
        PrivacyPicOpenActivity.setCountingDown(activity, false);
        PrivacyPicOpenActivity.getTipText(activity).setTextColor(Color.WHITE);
        PrivacyPicOpenActivity.getTipText(activity).setText("请绘制解锁图案以解锁");
        PrivacyPicOpenActivity.getPatternView(activity).setEnabled(true);
        PrivacyPicOpenActivity.resetWrongAttempts(activity);
        PrivacyPicOpenActivity.setRemainingSeconds(activity, 0);
	}

}
