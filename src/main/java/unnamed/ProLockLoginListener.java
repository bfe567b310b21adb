package unnamed;

import android.content.Intent;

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

    private ProLockLoginListener(ProLockTextLoginActivity mainActivity) {
        this.activity = mainActivity;
    }

    public ProLockLoginListener(ProLockTextLoginActivity mainActivity, byte unusedFlag) {
        this(mainActivity);
    }

    @Override
    public final void inputComplete(int inputType, String inputPassword) {  
        Intent intent;
        if (inputType == 1 && ProLockTextLoginActivity.isListening(this.activity)) {
            LogUtil
                    .debug("devtag", "\u8fdb\u5165\u76d1\u542c");
            if (inputPassword.equals(ProLockTextLoginActivity.getPassword(this.activity))) {
                if (((ProLockTextLoginActivity) this.activity)
                        .isModuleType(1)) {
                    ProLockTextLoginActivity.enterFeature(this.activity);
                } else if (((ProLockTextLoginActivity) this.activity)
                        .isModuleType(0)) {

                    intent = new Intent(this.activity
                            .getApplicationContext(),
                            ProgramLockedAppActivity.class);
                    this.activity.startActivity(intent);
                    this.activity.finish();
                } else if ("call".equals(ProLockTextLoginActivity
                        .getModuleName(this.activity))) {
                    if (NotificationHelper.callNotifyList.size() > 0) {
                        ProLockTextLoginActivity.setPhoneNumber(this.activity,
                                NotificationHelper.callNotifyList.get(0).getPhoneNumber());
                        if ((NotificationHelper.callNotifyList.size() == 1)
                                && !"".equals(ProLockTextLoginActivity.getPhoneNumber(this.activity))
                                && ProLockTextLoginActivity.getPhoneNumber(this.activity) != null) {
                            intent = new Intent(this.activity
                                    .getApplicationContext(), PrivacyDetailActivity.class);
                            intent.putExtra("number", ProLockTextLoginActivity.getPhoneNumber(this.activity));
                            this.activity.startActivity(intent);
                            this.activity.finish();
                        } else if ((NotificationHelper.callNotifyList.size() > 1)
                                && !"".equals(ProLockTextLoginActivity.getPhoneNumber(this.activity))
                                && ProLockTextLoginActivity.getPhoneNumber(this.activity) != null) {
                            intent = new Intent(this.activity
                                    .getApplicationContext(), PrivacyPhoneActivity.class);
                            intent.putExtra("callNotifiCome", true);
                            this.activity.startActivity(intent);
                            this.activity.finish();
                        }
                    }
                } else if ("sms".equals(ProLockTextLoginActivity
                        .getModuleName(this.activity))) {
                    int i = NotificationHelper.smsMessageList.size();
                    int j = NotificationHelper.smsNotifyList.size();
                    if (j > 0) {
                        ProLockTextLoginActivity.setPhoneNumber(this.activity,
                                NotificationHelper.smsNotifyList.get(0).getPhoneNumber());
                        if (!"".equals(ProLockTextLoginActivity.getPhoneNumber(this.activity))
                                && ProLockTextLoginActivity.getPhoneNumber(this.activity) != null && i == j) {
                            intent = new Intent(this.activity
                                    .getApplicationContext(), ChatActivity.class);
                            intent.putExtra("number", ProLockTextLoginActivity.getPhoneNumber(this.activity));
                            this.activity.startActivity(intent);
                            this.activity.finish();
                        } else if (!"".equals(ProLockTextLoginActivity.getPhoneNumber(this.activity))
                                && ProLockTextLoginActivity.getPhoneNumber(this.activity) != null && i > j) {
                            intent = new Intent(this.activity
                                    .getApplicationContext(), PrivacyMsgActivity.class);
                            intent.putExtra("smsNotifiCome", true);
                            this.activity.startActivity(intent);
                            this.activity.finish();
                        }
                    }
                } else {
                    intent = new Intent(this.activity
                            .getApplicationContext(),
                            PrivacyMainActivity.class);
                    this.activity.startActivity(intent);
                    this.activity.finish();
                }
            } else {// 密码错误
                ProLockTextLoginActivity.getInputView(this.activity).clearInfo();
                ProLockTextLoginActivity.getTipView(this.activity).setTextColor(
                        -65536);
                ProLockTextLoginActivity.resetInput(this.activity);
                int i;
                if (((ProLockTextLoginActivity) this.activity)
                        .isModuleType(2))
                    i = ProLockPrefs.getUnlockMaxTimes()
                            - ProLockTextLoginActivity.getWrongCount(this.activity);
                else {
                    i = DataHelper.getMaxTimes()
                            - ProLockTextLoginActivity.getWrongCount(this.activity);

                }
                if (i == 0) {
                    if (((ProLockTextLoginActivity) this.activity)
                            .isModuleType(2)) {
                        ProLockTextLoginActivity.getTipView(this.activity).setText(
                                "您已"
                                        + ProLockTextLoginActivity.getWrongCount(this.activity)
                                        + "次输错密码，请"
                                        + ProLockPrefs
                                                .getNextUnlockWaitingTime()
                                        + "秒后再试");
                    } else {
                        ProLockTextLoginActivity.getTipView(this.activity).setText(
                                "您已"
                                        + ProLockTextLoginActivity.getWrongCount(this.activity)
                                        + "次输错密码，请" + DataHelper.getWaitSeconds()
                                        + "秒后再试");
                    }
                    ProLockTextLoginActivity.getHandler(this.activity).post(
                            ((ProLockTextLoginActivity) this.activity).lockoutRunnable);
                } else if (i > 0) {
                    ProLockTextLoginActivity.getTipView(this.activity).setVisibility(0);
                    ProLockTextLoginActivity.getTipView(this.activity).setText(
                            this.activity.getResources().getString(
                                    R.string.input_password_incorrect_hint, i));
                }
            }
        }        
    }
}
