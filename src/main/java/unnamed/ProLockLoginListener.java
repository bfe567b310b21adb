/*
 * Checks a typed unlock password against the login activity's stored text password and decides
 * what to show next. On a match, it unlocks and finishes, opens the locked-app list, opens a
 * privacy call or SMS screen, or opens the privacy main screen, depending on the activity's target
 * and module. The call and SMS branches use the shared unread lists to choose between one
 * conversation and the full list. On a mismatch, it clears the field, counts the failure, and
 * shows the tries left, or starts the lock countdown when none remain.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.components.SecurityPasswordEditText.OnEditTextListener;
import com.torrovik.mobileguard.module.privacyroom.PrivacyMainActivity;
import com.torrovik.mobileguard.module.privacyroom.contact.ui.ChatActivity;
import com.torrovik.mobileguard.module.privacyroom.contact.ui.PrivacyDetailActivity;
import com.torrovik.mobileguard.module.privacyroom.contact.ui.PrivacyMsgActivity;
import com.torrovik.mobileguard.module.privacyroom.contact.ui.PrivacyPhoneActivity;
import com.torrovik.mobileguard.module.programlock.controller.ProLockTextLoginActivity;
import com.torrovik.mobileguard.module.programlock.controller.ProgramLockedAppActivity;

public final class ProLockLoginListener implements OnEditTextListener {
    final ProLockTextLoginActivity activity;

    public ProLockLoginListener(ProLockTextLoginActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * The byte argument is ignored; this behaves like the one-argument constructor.
     */
    public ProLockLoginListener(ProLockTextLoginActivity mainActivity, byte unusedFlag) {
        this(mainActivity);
    }

    @Override
    public final void inputComplete(int inputType, String inputPassword) {  
        Intent intent;
        String phoneNumber;
        // Input is ignored unless its type is 1 and the activity's inputEnabled flag is set.
        if (inputType == 1 && this.activity.inputEnabled) {
            LogUtil
                    .debug("devtag", "\u8fdb\u5165\u76d1\u542c");
            if (inputPassword.equals(this.activity.textPassword)) {
                // Targets are tested in the order 1, then 0, then the module names; the first
                // match wins.
                if (this.activity
                        .matchesTarget(1)) {
                    ProLockTextLoginActivity.unlockAndFinish(this.activity);
                } else if (this.activity
                        .matchesTarget(0)) {

                    intent = new Intent(this.activity
                            .getApplicationContext(),
                            ProgramLockedAppActivity.class);
                    this.activity.startActivity(intent);
                    this.activity.finish();
                } else if ("call".equals(this.activity.module)) {
                    // Only the first unread call's number is used. With exactly one unread call,
                    // its detail screen opens with that number. With more than one, the call list
                    // opens flagged as coming from a notification. A null or empty number opens
                    // nothing, and the login screen stays open.
                    if (NotificationHelper.unreadCallList.size() > 0) {
                        phoneNumber =
                                NotificationHelper.unreadCallList.get(0).getPhoneNumber();
                        if ((NotificationHelper.unreadCallList.size() == 1)
                                && !"".equals(phoneNumber)
                                && phoneNumber != null) {
                            intent = new Intent(this.activity
                                    .getApplicationContext(), PrivacyDetailActivity.class);
                            intent.putExtra("number", phoneNumber);
                            this.activity.startActivity(intent);
                            this.activity.finish();
                        } else if ((NotificationHelper.unreadCallList.size() > 1)
                                && !"".equals(phoneNumber)
                                && phoneNumber != null) {
                            intent = new Intent(this.activity
                                    .getApplicationContext(), PrivacyPhoneActivity.class);
                            intent.putExtra("callNotifiCome", true);
                            this.activity.startActivity(intent);
                            this.activity.finish();
                        }
                    }
                } else if ("sms".equals(this.activity.module)) {
                    // i counts all SMS entries and j the unread ones. With a non-empty first
                    // number and i == j (every message unread, e.g. 2 of 2), the chat opens with
                    // that number. With i > j (e.g. 5 total, 2 unread), the message list opens
                    // flagged as coming from a notification. In any other case nothing opens.
                    int i = NotificationHelper.smsList.size();
                    int j = NotificationHelper.unreadSmsList.size();
                    if (j > 0) {
                        phoneNumber =
                                NotificationHelper.unreadSmsList.get(0).getPhoneNumber();
                        if (!"".equals(phoneNumber)
                                && phoneNumber != null && i == j) {
                            intent = new Intent(this.activity
                                    .getApplicationContext(), ChatActivity.class);
                            intent.putExtra("number", phoneNumber);
                            this.activity.startActivity(intent);
                            this.activity.finish();
                        } else if (!"".equals(phoneNumber)
                                && phoneNumber != null && i > j) {
                            intent = new Intent(this.activity
                                    .getApplicationContext(), PrivacyMsgActivity.class);
                            intent.putExtra("smsNotifiCome", true);
                            this.activity.startActivity(intent);
                            this.activity.finish();
                        }
                    }
                } else {
                    // Any other module goes to the privacy main screen.
                    intent = new Intent(this.activity
                            .getApplicationContext(),
                            PrivacyMainActivity.class);
                    this.activity.startActivity(intent);
                    this.activity.finish();
                }
            } else {// 密码错误
                // Wrong password: the field is cleared and the hint turns red before the failure
                // is counted.
                this.activity.passwordEdit.clearInfo();
                this.activity.incorrectHint.setTextColor(
                        Color.RED);
                this.activity.failedAttempts++;
                int i;
                // i is the number of tries left. Target 2 takes its limit from ProLockPrefs
                // (default 3); other targets use DataHelper's limit. For example, a limit of 3
                // after 2 failures leaves 1.
                if (this.activity
                        .matchesTarget(2))
                    i = ProLockPrefs.getUnlockMaxTimes()
                            - this.activity.failedAttempts;
                else {
                    i = DataHelper.getMaxTimes()
                            - this.activity.failedAttempts;

                }
                // Exactly zero left shows the wait message and starts the countdown. Below zero,
                // nothing beyond the cleared field and red hint changes.
                if (i == 0) {
                    if (this.activity
                            .matchesTarget(2)) {
                        // The wait seconds come from the same store as the limit: ProLockPrefs for
                        // target 2, DataHelper otherwise.
                        this.activity.incorrectHint.setText(
                                "您已"
                                        + this.activity.failedAttempts
                                        + "次输错密码，请"
                                        + ProLockPrefs
                                                .getNextUnlockWaitingTime()
                                        + "秒后再试");
                    } else {
                        this.activity.incorrectHint.setText(
                                "您已"
                                        + this.activity.failedAttempts
                                        + "次输错密码，请" + DataHelper.getWaitSeconds()
                                        + "秒后再试");
                    }
                    // The countdown runnable is queued on the activity's handler rather than run
                    // inline.
                    this.activity.handler.post(
                            this.activity.lockCountdownRunnable);
                } else if (i > 0) {
                    this.activity.incorrectHint.setVisibility(View.VISIBLE);
                    // The tries left are formatted into the incorrect-password string resource.
                    this.activity.incorrectHint.setText(
                            this.activity.getResources().getString(
                                    R.string.input_password_incorrect_hint, i));
                }
            }
        }        
    }
}
